package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

/**
 * Stand-in for Android-PickerView, not served here. A picker is a dialog: a bar with the cancel
 * and submit words over a row of Android NumberPickers, one per level or date field. Submit hands
 * the choice to the listener and closes the dialog; cancel only closes it.
 */
public abstract class BasePickerView {
    protected final PickerOptions mOptions;
    protected final LinearLayout mWheels;
    private final Dialog mDialog;
    private final LinearLayout mContainer;

    protected BasePickerView(PickerOptions options) {
        mOptions = options;
        Context context = options.context;
        int pad = dp(12);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(options.titleBgColor);
        final TextView cancel = button(options.cancelText, options.cancelColor, pad);
        final TextView submit = button(options.submitText, options.submitColor, pad);
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        mWheels = new LinearLayout(context);
        mWheels.setPadding(pad, 0, pad, pad);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mContainer.setBackgroundColor(options.bgColor);
        mContainer.addView(bar);
        mContainer.addView(mWheels);
        FrameLayout root = new FrameLayout(context);
        root.addView(mContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData(v);
                mDialog.dismiss();
            }
        });
    }

    /** Hands the choice shown to the listener. */
    protected abstract void returnData(View submit);

    public void show() {
        mDialog.show();
    }

    /**
     * Never null in this stub, as every picker here opens in a Dialog; Android-PickerView by
     * default puts the picker at the bottom of the activity's window and gives null here unless it
     * was built with isDialog(true).
     */
    public Dialog getDialog() {
        return mDialog;
    }

    /** The picker's content, a child of the dialog's FrameLayout. */
    public ViewGroup getDialogContainerLayout() {
        return mContainer;
    }

    protected NumberPicker addWheel(final NumberPicker.OnValueChangeListener listener) {
        NumberPicker wheel = new NumberPicker(mOptions.context) {
            // A value set from code is a choice too, as one scrolled to.
            @Override
            public void setValue(int value) {
                int old = getValue();
                super.setValue(value);
                if (getValue() != old) {
                    listener.onValueChange(this, old, getValue());
                }
            }
        };
        wheel.setOnValueChangedListener(listener);
        wheel.setWrapSelectorWheel(false);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker has no setTextSize below API 29, so there the content text size is ignored,
        // while Android-PickerView applies it on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mOptions.contentTextSize,
                    mOptions.context.getResources().getDisplayMetrics()));
        }
        mWheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Shows the items on the wheel, keeping the chosen index where it still fits. */
    protected static void setItems(NumberPicker wheel, List<?> items, int index) {
        String[] texts = new String[Math.max(1, items.size())];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.max(0, Math.min(index, texts.length - 1)));
    }

    private TextView button(String text, int color, int pad) {
        TextView button = new TextView(mOptions.context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(16);
        button.setPadding(pad, pad, pad, pad);
        return button;
    }

    private int dp(int dp) {
        return Math.round(dp * mOptions.context.getResources().getDisplayMetrics().density);
    }
}
