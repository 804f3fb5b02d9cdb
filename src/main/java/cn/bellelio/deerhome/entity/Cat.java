package cn.bellelio.deerhome.entity;

import cn.bellelio.deerhome.base.Base;

/**
 * Category of articles and posts, also used for report reasons and tags.
 */
public class Cat extends Base {

    private int id;
    private String name;

    public Cat(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
