package cn.bellelio.deerhome.entity;

/**
 * A comment of the user; object is the article or post it belongs to.
 */
public class MyComment {

    private int id;
    private String content;
    private String created_at;
    private String object_type;
    private MyCommentObject object;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getObject_type() {
        return object_type;
    }

    public MyCommentObject getObject() {
        return object;
    }
}
