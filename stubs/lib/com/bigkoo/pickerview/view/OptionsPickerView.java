/*
 * Only the one-list and two-list setPicker forms exist here, while the library also has a
 * three-list form and setNPicker for wheels that do not depend on each other.
 */
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Stand-in for Android-PickerView's OptionsPickerView (the library is not served): one wheel per option level
// (the second lists the entries for the first wheel's item), starting at setSelectOptions. Item text is
// getPickerViewText() for IPickerViewData items, else toString(). Confirm calls onOptionsSelect(o1, o2, 0, view).
public class OptionsPickerView<T> extends BasePickerView {
    private List<T> mOptions1;
    private List<List<T>> mOptions2;
    private WheelView mWheel1;
    private WheelView mWheel2;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        mOptions1 = options1Items;
        mOptions2 = options2Items;
        mWheels.removeAllViews();
        mWheel1 = addWheel();
        mWheel1.setItems(texts(mOptions1));
        mWheel1.setValue(mPickerOptions.option1);
        mWheel2 = null;
        if (mOptions2 != null) {
            mWheel2 = addWheel();
            mWheel2.setItems(texts(second(mWheel1.getValue())));
            mWheel2.setValue(mPickerOptions.option2);
        }
        mWheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mWheel2 != null) {
                    if (mPickerOptions.isRestoreItem) mWheel2.setValue(0);
                    mWheel2.setItems(texts(second(newVal)));
                }
                selectChanged();
            }
        });
        if (mWheel2 != null) {
            mWheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    selectChanged();
                }
            });
        }
    }

    private List<T> second(int option1) {
        return mOptions2 == null || option1 >= mOptions2.size() ? Collections.<T>emptyList() : mOptions2.get(option1);
    }

    private List<String> texts(List<T> items) {
        List<String> texts = new ArrayList<>();
        for (T item : items) {
            texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
        }
        return texts;
    }

    private void selectChanged() {
        if (mPickerOptions.optionsSelectChangeListener != null) {
            mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(mWheel1.getValue(), mWheel2 == null ? 0 : mWheel2.getValue(), 0);
        }
    }

    @Override
    protected void onShow() {
        mWheel1.setItems(texts(mOptions1));
        if (mWheel2 != null) mWheel2.setItems(texts(second(mWheel1.getValue())));
    }

    @Override
    public void returnData() {
        mPickerOptions.optionsSelectListener.onOptionsSelect(mWheel1.getValue(), mWheel2 == null ? 0 : mWheel2.getValue(), 0, clickView);
    }
}
