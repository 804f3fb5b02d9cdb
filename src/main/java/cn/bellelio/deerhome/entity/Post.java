/*
 * Post with a title, content, author, time, two flags and a url. Unlike Article, it has no id or
 * category field, and no setters.
 */
package cn.bellelio.deerhome.entity;

public class Post {

    private String title;
    private String content;
    /**
     * Author as a full UserInfo.
     */
    private UserInfo user;
    private String created_at;
    /**
     * Integer flags, not booleans.
     */
    private int is_best;
    private int is_favorite;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public UserInfo getUser() {
        return user;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getIs_best() {
        return is_best;
    }

    public int getIs_favorite() {
        return is_favorite;
    }

    public String getUrl() {
        return url;
    }
}
