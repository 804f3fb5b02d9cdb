package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

// Stand-in for Android-PickerView's TimePickerView (the library is not served): a wheel for each of year, month,
// day, hour, minute, second that setType turns on, labelled with setLabel, starting at setDate (default now) and
// kept within setRangDate (default 1900..2100). Confirm calls onTimeSelect(date, the view given to show(View)).
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final int[] mValues = new int[6];
    private final int[] mMins = new int[6];
    private final WheelView[] mWheelViews = new WheelView[6];
    private final Calendar mStart;
    private final Calendar mEnd;

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        mStart = pickerOptions.startDate != null ? pickerOptions.startDate : date(1900, 0, 1, 0, 0, 0);
        mEnd = pickerOptions.endDate != null ? pickerOptions.endDate : date(2100, 11, 31, 23, 59, 59);
        Calendar selected = pickerOptions.date != null ? pickerOptions.date : Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            mValues[i] = selected.get(FIELDS[i]);
            if (pickerOptions.type[i]) {
                final int field = i;
                mWheelViews[i] = addWheel();
                mWheelViews[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        mValues[field] = mMins[field] + newVal;
                        refresh();
                    }
                });
            }
        }
        refresh();
    }

    private static Calendar date(int... values) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(values[0], values[1], values[2], values[3], values[4], values[5]);
        return calendar;
    }

    // Keeps every value within the range its higher fields allow, and shows the allowed values on the wheels.
    private void refresh() {
        boolean atStart = true, atEnd = true;
        for (int i = 0; i < 6; i++) {
            Calendar month = date(mValues[0], i > 1 ? mValues[1] : 0, 1, 0, 0, 0);
            int min = i == 0 ? mStart.get(Calendar.YEAR) : month.getActualMinimum(FIELDS[i]);
            int max = i == 0 ? mEnd.get(Calendar.YEAR) : month.getActualMaximum(FIELDS[i]);
            if (atStart) min = Math.max(min, mStart.get(FIELDS[i]));
            if (atEnd) max = Math.min(max, mEnd.get(FIELDS[i]));
            mValues[i] = Math.max(min, Math.min(max, mValues[i]));
            mMins[i] = min;
            atStart &= mValues[i] == mStart.get(FIELDS[i]);
            atEnd &= mValues[i] == mEnd.get(FIELDS[i]);
            if (mWheelViews[i] != null) {
                List<String> texts = new ArrayList<>();
                for (int v = min; v <= max; v++) {
                    // Calendar months count from 0; the wheel shows 1..12.
                    texts.add((FIELDS[i] == Calendar.MONTH ? v + 1 : v) + mPickerOptions.labels[i]);
                }
                mWheelViews[i].setItems(texts);
                mWheelViews[i].setValue(mValues[i] - min);
            }
        }
    }

    @Override
    protected void onShow() {
        refresh();
    }

    @Override
    public void returnData() {
        mPickerOptions.timeSelectListener.onTimeSelect(date(mValues).getTime(), clickView);
    }
}
