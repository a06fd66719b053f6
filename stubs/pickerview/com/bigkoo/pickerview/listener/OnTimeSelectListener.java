package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Stand-in for Android-PickerView's listener (see view.BasePickerView). */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
