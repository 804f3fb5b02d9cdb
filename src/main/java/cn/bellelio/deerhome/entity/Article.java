/*
 * Article with its body content and url, on top of the title, summary, category and time a list
 * row needs. Getters only.
 */
package cn.bellelio.deerhome.entity;

public class Article {

    private int id;
    private String title;
    private String summary;
    private String content;
    private Cat cat;
    /**
     * The time stays the server's string; nothing here parses it.
     */
    private String created_at;
    /**
     * is_best and is_favorite are integer flags, not booleans.
     */
    private int is_best;
    private int is_favorite;
    private String url;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getContent() {
        return content;
    }

    public Cat getCat() {
        return cat;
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
