/*
 * One page of the user's inquiry orders: a count and the order list, both read-only.
 */
package cn.bellelio.deerhome.entity;

import java.util.List;

public class UserOrderHistory {

    private int count;
    private List<InquiryOrder> list;

    public int getCount() {
        return count;
    }

    public List<InquiryOrder> getList() {
        return list;
    }
}
