/*
 * Pairs a numeric sex id with its label for a picker list; the picker shows the label, and callers
 * read the id back from the chosen item.
 */
package cn.bellelio.deerhome.entity;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * Item of the sex picker, which shows getPickerViewText().
 */
public class Sex implements IPickerViewData {

    private int sexId;
    private String sexType;

    public Sex(int sexId, String sexType) {
        this.sexId = sexId;
        this.sexType = sexType;
    }

    public int getSexId() {
        return sexId;
    }

    public String getSexType() {
        return sexType;
    }

    @Override
    public String getPickerViewText() {
        return sexType;
    }
}
