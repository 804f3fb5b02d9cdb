/*
 * Comments reply: a count kept apart from the MyComment list.
 */
package cn.bellelio.deerhome.entity;

import java.util.List;

public class MyCommentInfo {

    private int count;
    private List<MyComment> list;

    public int getCount() {
        return count;
    }

    public List<MyComment> getList() {
        return list;
    }
}
