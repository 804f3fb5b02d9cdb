package cn.bellelio.deerhome.entity;

/**
 * Comment on an article or post; HistoryComment reuses it.
 */
public class ArticleComment {

    private int id;
    private String content;
    private String created_at;
    private UserInfo user;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public UserInfo getUser() {
        return user;
    }
}
