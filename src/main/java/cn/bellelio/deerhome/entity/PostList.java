/*
 * Holds one page of posts from the server: a count and a list of ListBean rows, each with its
 * category, author and counters. Every row reports the same item type to the multi-type list
 * adapter, so all rows use the post layout of ArticalAdapter.
 */
package cn.bellelio.deerhome.entity;

import cn.bellelio.deerhome.adapter.ArticalAdapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class PostList {

    private int count;
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One post row; the class has only getters, so code cannot change a row once it exists.
     */
    public static class ListBean implements MultiItemEntity {

        private int id;
        private String title;
        private Cat cat;
        private String created_at;
        private int is_best;
        private int comment_number;
        private UserBean user;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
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

        public int getComment_number() {
            return comment_number;
        }

        public UserBean getUser() {
            return user;
        }

        /**
         * Always returns the post type constant, so a list of these rows never mixes in another
         * layout; rows from another source must supply their own type.
         */
        @Override
        public int getItemType() {
            return ArticalAdapter.ARTICAL_TYPE_POST;
        }

        public static class UserBean {

            private String head;
            private String community_name;

            public String getHead() {
                return head;
            }

            public String getCommunity_name() {
                return community_name;
            }
        }
    }
}
