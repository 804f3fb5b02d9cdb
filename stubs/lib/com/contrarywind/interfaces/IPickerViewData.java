package com.contrarywind.interfaces;

// Stand-in for Android-PickerView's IPickerViewData (the library is not served): an option item that gives the
// picker its own text; items that don't implement it are shown by toString().
public interface IPickerViewData {
    String getPickerViewText();
}
