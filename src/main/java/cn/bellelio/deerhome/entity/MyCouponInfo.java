/*
 * Coupons reply: a count kept apart from the CouponInfo list.
 */
package cn.bellelio.deerhome.entity;

import java.util.List;

public class MyCouponInfo {

    private int count;
    private List<CouponInfo> list;

    public int getCount() {
        return count;
    }

    public List<CouponInfo> getList() {
        return list;
    }
}
