package com.bigkoo.pickerview.listener;

import android.view.View;

// Stand-in for Android-PickerView's listener (the library is not served): told the chosen indices on confirm.
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
