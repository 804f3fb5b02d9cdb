/*
 * Home page reply with five parts: banners, buttons, training items, an optional case and an
 * article feed. CaseBean and ArticleBean implement MultiItemEntity and return MainAdapter.CASE and
 * MainAdapter.ARTICLE, so both can share one adapter list and be told apart by item type.
 * BannerBean, ButtonBean and TrainBean do not implement it, so they can't go into that list as
 * they are.
 */
package cn.bellelio.deerhome.entity;

import cn.bellelio.deerhome.adapter.MainAdapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Home page data; case is null when the user has no case yet.
 */
public class MainFragmentInfo {

    private List<BannerBean> banner;
    private List<ButtonBean> button;
    private List<TrainBean> train;
    /**
     * The JSON key is case, which is a Java keyword. The field is named caseX and Gson maps it
     * back through SerializedName, so the field can be renamed but the annotation must stay.
     */
    @SerializedName("case")
    private CaseBean caseX;
    private List<ArticleBean> article;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<ButtonBean> getButton() {
        return button;
    }

    public List<TrainBean> getTrain() {
        return train;
    }

    /**
     * Check for null before calling getData or adding it to an adapter list.
     */
    public CaseBean getCaseX() {
        return caseX;
    }

    public List<ArticleBean> getArticle() {
        return article;
    }

    /**
     * Banner slide: a head string and an action string; nothing here parses the action.
     */
    public static class BannerBean {

        private String head;
        private String action;

        public String getHead() {
            return head;
        }

        public String getAction() {
            return action;
        }
    }

    /**
     * Button entry: type, label text and action, all strings.
     */
    public static class ButtonBean {

        private String type;
        private String text;
        private String action;

        public String getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        public String getAction() {
            return action;
        }
    }

    /**
     * Training item with an id and head, text and meta strings.
     */
    public static class TrainBean {

        private int id;
        private String head;
        private String text;
        private String meta;

        public int getId() {
            return id;
        }

        public String getHead() {
            return head;
        }

        public String getText() {
            return text;
        }

        public String getMeta() {
            return meta;
        }
    }

    /**
     * Case shown in the home feed, typed MainAdapter.CASE.
     */
    public static class CaseBean implements MultiItemEntity {

        private String title;
        private String summary;
        private String action;
        private DataBean data;

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getAction() {
            return action;
        }

        public DataBean getData() {
            return data;
        }

        @Override
        public int getItemType() {
            return MainAdapter.CASE;
        }

        /**
         * Wraps a single date string, kept exactly as sent.
         */
        public static class DataBean {

            private String date;

            public String getDate() {
                return date;
            }
        }
    }

    /**
     * An article or a post (type "article" / "post").
     */
    public static class ArticleBean implements MultiItemEntity {

        private int id;
        private String type;
        private String title;
        private String summary;
        private Cat cat;
        private String created_at;
        private int is_best;
        /**
         * Count as sent by the server, not worked out from any list here.
         */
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

        @Override
        public int getItemType() {
            return MainAdapter.ARTICLE;
        }

        /**
         * Small author view with only head and community_name, a different shape from the UserInfo
         * that Post and MyCommentObject use.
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
