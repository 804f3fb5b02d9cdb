/*
 * Holds the int fields of one payment: payType, orderType, money and orderId.
 */
package cn.bellelio.deerhome.entity;

public class PayTransaction {

    /**
     * Stays 0 for instances made with the no-argument constructor until setPayType runs.
     */
    private int payType = 0;
    private int orderType;
    private int money;
    private int orderId;

    public PayTransaction(){

    }

    /**
     * Takes its arguments in the order payType, money, orderType, orderId, which differs from the
     * field order. Check each call's argument order when you change this signature.
     */
    public PayTransaction(int payType, int money, int orderType, int orderId) {
        this.payType = payType;
        this.money = money;
        this.orderType = orderType;
        this.orderId = orderId;
    }

    public int getPayType() {
        return payType;
    }

    public int getMoney() {
        return money;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
