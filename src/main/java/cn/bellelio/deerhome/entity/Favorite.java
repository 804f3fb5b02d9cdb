/*
 * Describes one favorited entry: its id, a type string, the creation time kept as an unparsed
 * string, and the target object.
 */
package cn.bellelio.deerhome.entity;

public class Favorite {

    private int id;
    private String object_type;
    private String created_at;
    /**
     * Declared as MyCommentObject whatever object_type says, so every favorite's target is mapped
     * into that one shape.
     */
    private MyCommentObject object;


    public int getId() {
        return id;
    }

    public String getObject_type() {
        return object_type;
    }

    public String getCreated_at() {
        return created_at;
    }

    public MyCommentObject getObject() {
        return object;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setObject_type(String object_type) {
        this.object_type = object_type;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }


    public void setObject(MyCommentObject object) {
        this.object = object;
    }
}
