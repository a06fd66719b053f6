/*
 * Draws five equally wide star images and chooses filled, half or empty for each from one score. A
 * tap on a clickable bar maps its x position across the width to a score, shows it, and passes it
 * to the listener. A subclass can turn this off through rateOnTouch. The default step is Half, and
 * the half-star drawable can be replaced before the next setStar.
 */
package com.evsaro.ctb.askquestionflow.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evsaro.ctb.R;

/**
 * Five stars. setStar shows a score, a fraction as a half star. While clickable, a tap sets the
 * score from where it lands, in whole or half stars by StepSize, and reports it.
 */
public class RatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;

    public enum StepSize {
        Half, Full
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private Drawable starEmpty;
    private Drawable starFill;
    private Drawable starHalf;
    private StepSize stepSize = StepSize.Half;
    private OnRatingChangeListener onRatingChangeListener;
    /** false in RatingBarNoClick: taps go to its click listener instead of setting the score. */
    protected boolean rateOnTouch = true;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        starEmpty = getResources().getDrawable(android.R.drawable.star_big_off);
        starFill = getResources().getDrawable(android.R.drawable.star_big_on);
        starHalf = getResources().getDrawable(R.drawable.star_half);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            star.setImageDrawable(starEmpty);
            // Zero width with weight 1 splits the bar evenly, which onTouchEvent relies on when it
            // maps x to a star.
            addView(star, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setStepSize(StepSize stepSize) {
        this.stepSize = stepSize;
    }

    public void setStarHalfDrawable(Drawable drawable) {
        starHalf = drawable;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        onRatingChangeListener = listener;
    }

    public void setStar(float starCount) {
        // Truncates the score; any fraction at all gives a half star. For 3.5 or 3.2, stars 0 to 2
        // are filled, star 3 is half and star 4 is empty.
        int full = (int) starCount;
        boolean half = starCount - full > 0;
        for (int i = 0; i < STAR_COUNT; i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(i < full ? starFill : (i == full && half ? starHalf : starEmpty));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super keeps normal click handling and its return value; rating happens only on top of
        // it.
        boolean handled = super.onTouchEvent(event);
        // getWidth() > 0 keeps the division below from running on a bar that has not been laid
        // out.
        if (rateOnTouch && isClickable() && event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            // Clamped to 0 through width-1, so star stays below 5 and the score runs from 0.5 (or
            // 1 under Full) up to 5.
            float x = Math.max(0, Math.min(event.getX(), getWidth() - 1));
            float star = x * STAR_COUNT / getWidth();
            // With width 500: x 230 gives 2.3, and a fraction under 0.5 gives 2.5; x 280 gives
            // 2.8, which rounds up to 3. Full always gives the truncated value plus 1.
            float count = stepSize == StepSize.Full || star - (int) star >= 0.5f ? (int) star + 1 : (int) star + 0.5f;
            setStar(count);
            if (onRatingChangeListener != null) {
                onRatingChangeListener.onRatingChange(count);
            }
        }
        return handled;
    }
}
