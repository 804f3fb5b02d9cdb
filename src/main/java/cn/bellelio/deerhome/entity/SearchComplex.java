/*
 * Holds one page of search hits in which articles and posts share a single row shape: the post
 * fields plus a summary. Unlike PostList rows, these rows report no item type of their own, so the
 * type string is the only field that tells the two kinds apart.
 */
package cn.bellelio.deerhome.entity;

import java.util.List;

/**
 * Search results; type of each item is "article" or "post".
 */
public class SearchComplex {

    private int count;
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int id;
        /**
         * Read as a plain string; nothing here checks that it holds one of the two values, so any
         * other text passes through unchanged.
         */
        private String type;
        private String title;
        private String summary;
        private Cat cat;
        private String created_at;
        private int is_best;
        private int comment_number;
        private User user;

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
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

        public String getCreated_at() {
            return created_at;
        }

        public int getIs_best() {
            return is_best;
        }

        public int getComment_number() {
            return comment_number;
        }

        public User getUser() {
            return user;
        }

        /**
         * Has the same two fields as PostList.ListBean.UserBean, but it is a separate class, so
         * the two cannot be used in place of each other.
         */
        public static class User {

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
