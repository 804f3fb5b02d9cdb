/*
 * Holds a count, an int has_unread_article and a list of Message entries. Count is stored as given
 * and is never derived from the list's size.
 */
package cn.bellelio.deerhome.entity;

import java.util.List;

public class MessageInfo {

    private int count;
    private int has_unread_article;
    private List<Message> list;

    public int getCount() {
        return count;
    }

    public List<Message> getList() {
        return list;
    }

    public int getHas_unread_article() {
        return has_unread_article;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(List<Message> list) {
        this.list = list;
    }

    public void setHas_unread_article(int has_unread_article) {
        this.has_unread_article = has_unread_article;
    }

}
