package com.evsaro.ctb.askquestionflow.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A RatingBar that only shows a score: a tap goes to its click listener and leaves the score.
 */
public class RatingBarNoClick extends RatingBar {
    public RatingBarNoClick(Context context, AttributeSet attrs) {
        super(context, attrs);
        rateOnTouch = false;
    }
}
