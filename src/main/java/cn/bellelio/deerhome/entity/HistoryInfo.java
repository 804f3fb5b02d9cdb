/*
 * History list reply: a count and ListBean rows, one row per entry.
 */
package cn.bellelio.deerhome.entity;

import java.util.List;

public class HistoryInfo {

    private int count;
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Row lighter than HistoryDetail: it has a summary but no content, comments or payload.
     */
    public static class ListBean {

        private int id;
        private String type;
        /**
         * type_text is the readable label next to the type code; both are strings.
         */
        private String type_text;
        private String summary;
        private String created_at;

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getType_text() {
            return type_text;
        }

        public String getSummary() {
            return summary;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
