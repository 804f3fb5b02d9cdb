/*
 * Holds a tip string and a list of CaseVideo entries. In the sample, each entry has a name, an int
 * type and a hex color string.
 */
package cn.bellelio.deerhome.entity;

import java.util.List;

public class CaseCardVideoInfo {

    /**
     * tip : $tip
     * list : [{"name":"训练","type":1,"color":"#FB6051"},{"name":"报名","type":1,"color":"#FB6051"}]
     */

    private String tip;
    private List<CaseVideo> list;


    public String getTip() {
        return tip;
    }

    public List<CaseVideo> getList() {
        return list;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setList(List<CaseVideo> list) {
        this.list = list;
    }

}
