/*
 * Keeps a clone of options.date (or now) and a NumberPicker per field flagged in options.type. A
 * turn goes through change, then show. show clamps the date to startDate/endDate, resets each
 * wheel while mShowing hides those updates from the listener, and reports to
 * timeSelectChangeListener. Submit passes the date to timeSelectListener.
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView's TimePickerView (see BasePickerView): a wheel for each field
 * asked of year, month, day, hours, minutes and seconds; the date is kept within the range set.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] mWheel = new NumberPicker[6];
    private final Calendar mDate;
    private boolean mShowing;

    public TimePickerView(PickerOptions options) {
        super(options);
        mDate = (Calendar) (options.date != null ? options.date : Calendar.getInstance()).clone();
        for (int i = 0; i < FIELDS.length; i++) {
            if (options.type[i]) {
                final int field = i;
                mWheel[i] = addWheel(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        if (!mShowing) {
                            change(field, newVal);
                        }
                    }
                });
            }
        }
        show(false);
    }

    private void change(int field, int value) {
        // The day is set last, so that e.g. 31 January moved to February becomes 28/29 February.
        int day = mDate.get(Calendar.DAY_OF_MONTH);
        mDate.set(Calendar.DAY_OF_MONTH, 1);
        mDate.set(FIELDS[field], field == 1 ? value - 1 : value);
        if (field != 2) {
            mDate.set(Calendar.DAY_OF_MONTH, Math.min(day, mDate.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        show(true);
    }

    /** Brings the date into range and shows it on the wheels. */
    private void show(boolean changed) {
        if (mOptions.startDate != null && mDate.before(mOptions.startDate)) {
            mDate.setTimeInMillis(mOptions.startDate.getTimeInMillis());
        }
        if (mOptions.endDate != null && mDate.after(mOptions.endDate)) {
            mDate.setTimeInMillis(mOptions.endDate.getTimeInMillis());
        }
        mShowing = true;
        int[] min = {mOptions.startDate != null ? mOptions.startDate.get(Calendar.YEAR) : 1900, 1, 1, 0, 0, 0};
        int[] max = {mOptions.endDate != null ? mOptions.endDate.get(Calendar.YEAR) : 2100, 12,
                mDate.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        for (int i = 0; i < FIELDS.length; i++) {
            if (mWheel[i] != null) {
                mWheel[i].setMinValue(min[i]);
                mWheel[i].setMaxValue(max[i]);
                mWheel[i].setValue(mDate.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            }
        }
        mShowing = false;
        if (changed && mOptions.timeSelectChangeListener != null) {
            mOptions.timeSelectChangeListener.onTimeSelectChanged(mDate.getTime());
        }
    }

    @Override
    protected void returnData(View submit) {
        mOptions.timeSelectListener.onTimeSelect(mDate.getTime(), submit);
    }
}
