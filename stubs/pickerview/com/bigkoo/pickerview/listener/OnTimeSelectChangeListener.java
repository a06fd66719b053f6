package com.bigkoo.pickerview.listener;

import java.util.Date;

/** Stand-in for Android-PickerView's listener (see view.BasePickerView). */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
