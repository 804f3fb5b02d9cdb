package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

// Stand-in for Android-PickerView's WheelView (the library is not served): a NumberPicker showing a list of texts.
// The item index is its value; setCurrentItem moves it from code and tells the change listener, as a scroll does.
public class WheelView extends NumberPicker {
    public enum DividerType { FILL, WRAP, CIRCLE }

    private OnValueChangeListener mListener;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnValueChangedListener(OnValueChangeListener listener) {
        super.setOnValueChangedListener(listener);
        mListener = listener;
    }

    // Shows the items (one empty item when there are none) and keeps the current index within them.
    public void setItems(List<String> items) {
        String[] texts = items.isEmpty() ? new String[]{""} : items.toArray(new String[0]);
        int index = Math.min(getValue(), texts.length - 1);
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        setValue(index);
    }

    public void setCurrentItem(int index) {
        int old = getValue();
        setValue(index);
        if (mListener != null && old != getValue()) {
            mListener.onValueChange(this, old, getValue());
        }
    }

    public int getCurrentItem() {
        return getValue();
    }
}
