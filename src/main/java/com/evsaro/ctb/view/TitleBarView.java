/*
 * A fixed three-part bar built in code: the constructor creates an icon button, a title and a text
 * button and adds them to the FrameLayout, each placed by its own gravity, and the public methods
 * only forward to those three children. The title is centred on the whole bar, not between the two
 * buttons, so a long title can run under them.
 */
package com.evsaro.ctb.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A title bar: back button on the left, title in the middle, a text button on the right.
 */
public class TitleBarView extends FrameLayout {
    private final ImageView btnLeft;
    private final TextView tvTitle;
    private final TextView tvRight;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A background given in XML or by a style is kept; the default color is applied only when
        // none is set.
        if (getBackground() == null) {
            setBackgroundColor(0xff333333);
        }
        // 12 dp converted to pixels and truncated: at density 3.0 this is 36 px of padding around
        // the icon and on both sides of the right text.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        btnLeft = new ImageView(context);
        btnLeft.setPadding(pad, pad, pad, pad);
        addView(btnLeft, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));
        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setTextColor(Color.BLACK);
        addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        tvRight = new TextView(context);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvRight.setGravity(Gravity.CENTER);
        tvRight.setPadding(pad, 0, pad, 0);
        addView(tvRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
    }

    public void setTitleText(String text) {
        tvTitle.setText(text);
    }

    public void setTitleTextWhiteColor() {
        tvTitle.setTextColor(Color.WHITE);
    }

    public void setBtnLeft(int resId) {
        btnLeft.setImageResource(resId);
    }

    public void setBtnLeftOnclickListener(View.OnClickListener listener) {
        btnLeft.setOnClickListener(listener);
    }

    public void setRightText(String text) {
        tvRight.setText(text);
    }

    /**
     * Handing out the TextView lets callers change more than its text, such as its visibility or
     * color.
     */
    public TextView getRightText() {
        return tvRight;
    }

    public void setTextRightOnclickListener(View.OnClickListener listener) {
        tvRight.setOnClickListener(listener);
    }
}
