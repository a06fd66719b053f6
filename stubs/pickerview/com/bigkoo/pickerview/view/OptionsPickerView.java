package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

/**
 * Stand-in for Android-PickerView's OptionsPickerView (see BasePickerView): one to three linked
 * levels; the items of a lower level are those under the item chosen above it.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker[] mWheel = new NumberPicker[3];
    private int mLevels;
    private List<T> mOptions1;
    private List<List<T>> mOptions2;
    private List<List<List<T>>> mOptions3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        setPicker(options1, options2, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        mOptions1 = options1;
        mOptions2 = options2;
        mOptions3 = options3;
        mLevels = options3 != null ? 3 : options2 != null ? 2 : 1;
        mWheels.removeAllViews();
        for (int level = 0; level < mLevels; level++) {
            final int below = level + 1;
            mWheel[level] = addWheel(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fill(below, false);
                }
            });
        }
        fill(0, true);
    }

    /** Fills the wheels from this level down, at the chosen start indexes or where they stand. */
    private void fill(int from, boolean start) {
        for (int level = from; level < mLevels; level++) {
            List<?> items = level == 0 ? mOptions1 : level == 1 ? mOptions2.get(mWheel[0].getValue())
                    : mOptions3.get(mWheel[0].getValue()).get(mWheel[1].getValue());
            setItems(mWheel[level], items, start ? mOptions.selectOptions[level] : mWheel[level].getValue());
        }
    }

    @Override
    protected void returnData(View submit) {
        mOptions.optionsSelectListener.onOptionsSelect(mWheel[0].getValue(),
                mLevels > 1 ? mWheel[1].getValue() : 0, mLevels > 2 ? mWheel[2].getValue() : 0, submit);
    }
}
