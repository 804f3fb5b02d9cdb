/*
 * Favorites reply: a count kept apart from the Favorite list.
 */
package cn.bellelio.deerhome.entity;

import java.util.List;

public class FavoriteInfo {

    private int count;
    private List<Favorite> list;

    public int getCount() {
        return count;
    }

    public List<Favorite> getList() {
        return list;
    }
}
