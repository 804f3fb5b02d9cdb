/*
 * Knowledge list reply. Each ListBean row is a MultiItemEntity, so a multi-type adapter can pick
 * the row's layout from its item type.
 */
package cn.bellelio.deerhome.entity;

import cn.bellelio.deerhome.adapter.ArticalAdapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class KnowledgeList {

    private int count;
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements MultiItemEntity {

        private int id;
        private String title;
        private String summary;
        private Cat cat;
        private String created_at;
        /**
         * Integer flag as sent. Unlike Article, these rows have no is_favorite, content or url.
         */
        private int is_best;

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

        public String getCreated_at() {
            return created_at;
        }

        public int getIs_best() {
            return is_best;
        }

        /**
         * Always returns ArticalAdapter.ARTICAL_TYPE_KNOWLEDGE, whatever the data, so these rows
         * get the knowledge layout even when mixed with other entities.
         */
        @Override
        public int getItemType() {
            return ArticalAdapter.ARTICAL_TYPE_KNOWLEDGE;
        }
    }
}
