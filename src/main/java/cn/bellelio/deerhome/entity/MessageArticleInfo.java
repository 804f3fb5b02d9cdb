/*
 * Article message reply: a count kept apart from the MessageArticle list.
 */
package cn.bellelio.deerhome.entity;

import java.util.List;

public class MessageArticleInfo {

    private int count;
    private List<MessageArticle> list;

    public int getCount() {
        return count;
    }

    public List<MessageArticle> getList() {
        return list;
    }
}
