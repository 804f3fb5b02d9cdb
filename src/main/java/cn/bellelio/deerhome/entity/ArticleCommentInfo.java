/*
 * Comment list reply: a count stored apart from the ArticleComment list, not computed from it.
 */
package cn.bellelio.deerhome.entity;

import java.util.List;

public class ArticleCommentInfo {

    private int count;
    private List<ArticleComment> list;

    public int getCount() {
        return count;
    }

    public List<ArticleComment> getList() {
        return list;
    }
}
