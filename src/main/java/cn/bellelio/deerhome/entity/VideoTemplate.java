/*
 * A video template as an id with its display name, both read-only.
 */
package cn.bellelio.deerhome.entity;

public class VideoTemplate {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
