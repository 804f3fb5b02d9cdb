/*
 * Message that points to an Article, with its own id, read flag and time. setIs_read changes only
 * the local flag.
 */
package cn.bellelio.deerhome.entity;

public class MessageArticle {

    private int id;
    private Article article;
    private int is_read;
    private String created_at;

    public int getId() {
        return id;
    }

    public Article getArticle() {
        return article;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public String getCreated_at() {
        return created_at;
    }
}
