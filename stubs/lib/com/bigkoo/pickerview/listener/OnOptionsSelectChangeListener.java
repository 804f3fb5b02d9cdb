package com.bigkoo.pickerview.listener;

// Stand-in for Android-PickerView's listener (the library is not served): told the indices whenever a wheel moves.
public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
