/*
 * Record of a coupon the user holds. The outer object keeps id, is_used and end, and the nested
 * CouponBean keeps name, summary, type and discount.
 */
package cn.bellelio.deerhome.entity;

import java.util.List;

/**
 * A coupon the user holds; id is the user-coupon id.
 */
public class CouponInfo {

    private int id;
    private int is_used;
    private String end;
    private CouponBean coupon;

    public int getId() {
        return id;
    }

    public int getIs_used() {
        return is_used;
    }

    public String getEnd() {
        return end;
    }

    public CouponBean getCoupon() {
        return coupon;
    }

    public static class CouponBean {

        private String name;
        /**
         * The summary is a list of lines, not one string.
         */
        private List<String> summary;
        private String type;
        /**
         * Plain integer; nothing in this class reads it together with type.
         */
        private int discount;

        public String getName() {
            return name;
        }

        public List<String> getSummary() {
            return summary;
        }

        public String getType() {
            return type;
        }

        public int getDiscount() {
            return discount;
        }
    }
}
