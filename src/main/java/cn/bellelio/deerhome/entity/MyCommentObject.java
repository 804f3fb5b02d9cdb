/*
 * Read-only summary of an article or post: title, summary, category, best flag, comment count,
 * time and author.
 */
package cn.bellelio.deerhome.entity;

/**
 * Article or post referred to by a comment or a favorite.
 */
public class MyCommentObject {

    private int id;
    private String title;
    private String summary;
    private Cat cat;
    /**
     * Integer flag, not a boolean.
     */
    private int is_best;
    private int comment_number;
    private String created_at;
    /**
     * Full UserInfo author, unlike MainFragmentInfo.ArticleBean.User, which has only head and
     * community_name.
     */
    private UserInfo user;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public Cat getCat() {
        return cat;
    }

    public int getIs_best() {
        return is_best;
    }

    public int getComment_number() {
        return comment_number;
    }

    public String getCreated_at() {
        return created_at;
    }

    public UserInfo getUser() {
        return user;
    }
}
