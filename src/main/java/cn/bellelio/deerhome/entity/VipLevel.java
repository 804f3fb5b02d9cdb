package cn.bellelio.deerhome.entity;

import java.util.List;

/**
 * A VIP level on sale; price is in cents a year.
 */
public class VipLevel {

    private int id;
    private String name;
    private int price;
    private List<String> summary;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public List<String> getSummary() {
        return summary;
    }
}
