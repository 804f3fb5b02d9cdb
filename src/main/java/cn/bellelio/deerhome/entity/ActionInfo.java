/*
 * Extends CaseVideo with two extra strings, unit and unit2; only unit has a setter here.
 */
package cn.bellelio.deerhome.entity;

public class ActionInfo extends CaseVideo {

    private String unit;
    private String unit2;

    public String getUnit() {
        return unit;
    }

    public String getUnit2() {
        return unit2;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
