/*
 * Inquiry kind with a name, summary, intro text and price, read-only.
 */
package cn.bellelio.deerhome.entity;

/**
 * Kind of inquiry (1 plan, 2 video, 3 image-text); price is in cents.
 */
public class InquiryType {

    private int id;
    private String name;
    private String summary;
    private String intro;
    /**
     * Cents, like InquiryOrder.pay_price: 29900 reads as 299.00.
     */
    private int price;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public String getIntro() {
        return intro;
    }

    public int getPrice() {
        return price;
    }
}
