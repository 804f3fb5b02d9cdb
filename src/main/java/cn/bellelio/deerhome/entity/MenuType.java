package cn.bellelio.deerhome.entity;

import cn.bellelio.deerhome.base.Base;

/**
 * Kind of history entry the user adds (title shown, type sent).
 */
public class MenuType extends Base {

    private String title;
    private int type;

    public MenuType(String title, int type) {
        this.title = title;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
