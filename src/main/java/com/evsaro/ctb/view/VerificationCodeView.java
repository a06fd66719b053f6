/*
 * Entry of a fixed-length numeric code: an invisible EditText underneath takes the typing, while a
 * row of framed cells laid over it shows one character each. Every text change rewrites all cells
 * from the EditText's text, and reaching CODE_LENGTH characters passes the whole code to the
 * listener set through setOnCodeFinishListener.
 */
package com.evsaro.ctb.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * SMS code entry: one cell per digit. Child 0 is the EditText that takes the input (its text is
 * hidden); the cells show it. Filling the last cell calls OnCodeFinishListener.
 */
public class VerificationCodeView extends FrameLayout {
    /** 验证码位数 */
    public static final int CODE_LENGTH = 6;
    /**
     * One TextView per digit, indexed like the characters of the EditText's text.
     */
    private final TextView[] cells = new TextView[CODE_LENGTH];
    /**
     * Null until set; while it is null, completion is simply not reported.
     */
    private OnCodeFinishListener onCodeFinishListener;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final EditText editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter caps the text at CODE_LENGTH, so afterTextChanged never sees more
        // characters than there are cells.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        // Transparent text and background with no cursor leave only the cells visible while the
        // EditText still receives the input.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        // Added before the row, so it lies beneath the cells.
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout row = new LinearLayout(context);
        // 40 dp in pixels is each cell's height, and its side margins are a sixth of it: at
        // density 2.0 the size is 80 px and each margin 13 px.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            cell.setTextColor(Color.BLACK);
            GradientDrawable frame = new GradientDrawable();
            frame.setStroke(2, Color.GRAY);
            cell.setBackground(frame);
            // Width 0 with weight 1 shares the row's width equally among all cells.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, size, 1);
            lp.setMargins(size / 6, 0, size / 6, 0);
            row.addView(cell, lp);
            cells[i] = cell;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // All cells are rewritten on every change: with text "12", cells 0 and 1 show 1
                // and 2 and the other four are emptied, which is also how a deletion clears the
                // last cell.
                for (int i = 0; i < CODE_LENGTH; i++) {
                    cells[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                // Fires on every change that leaves the text at full length, so setting another
                // full code calls the listener again.
                if (s.length() == CODE_LENGTH && onCodeFinishListener != null) {
                    onCodeFinishListener.onComplete(s.toString());
                }
            }
        });
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.onCodeFinishListener = listener;
    }

    public interface OnCodeFinishListener {
        void onComplete(String content);
    }
}
