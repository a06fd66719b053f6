/*
 * Styles itself once, in the constructor; callers set the count text and the placement.
 */
package com.evsaro.ctb.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A small red count badge.
 */
public class BadgeView extends TextView {
    public BadgeView(Context context) {
        super(context);
        GradientDrawable bg = new GradientDrawable();
        // A 100 px radius rounds the ends fully for badges up to 200 px tall.
        bg.setCornerRadius(100);
        bg.setColor(Color.RED);
        setBackground(bg);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setTextSize(10);
    }
}
