/*
 * Three-level option tree: a section name, groups under it, and leaf items that each pair a label
 * with an Integer value.
 */
package cn.bellelio.deerhome.entity;

import java.util.List;

/**
 * One section of the case card demo: groups of checkable values.
 */
public class CaseCardOption {

    private String name;
    private List<ItemsBeanX> items;

    public String getName() {
        return name;
    }

    public List<ItemsBeanX> getItems() {
        return items;
    }

    /**
     * Middle level: a group name over its leaf items.
     */
    public static class ItemsBeanX {

        private String name;
        private List<ItemsBean> items;

        public String getName() {
            return name;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * Leaf entry. value is a boxed Integer, so it can be null, and unboxing a null throws
         * NullPointerException.
         */
        public static class ItemsBean {

            private String name;
            private Integer value;

            public String getName() {
                return name;
            }

            public Integer getValue() {
                return value;
            }
        }
    }
}
