package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

// Stand-in for Android-PickerView's listener (the library is not served): told the chosen date on confirm, with the
// view given to show(View).
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
