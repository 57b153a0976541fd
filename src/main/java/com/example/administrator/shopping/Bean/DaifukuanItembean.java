/*
 * Pairs an unpaid order's ids and display text with a checked flag; the four values are fixed at
 * construction, and only checked can change afterwards.
 */
package com.example.administrator.shopping.Bean;

/**
 * One unpaid order of the 待付款 list.
 */
public class DaifukuanItembean {
    private String order_id;
    private String order_sn;
    private String name;
    private String price;
    /**
     * Starts false as a Java boolean default; only setChecked changes it.
     */
    private boolean checked;

    public DaifukuanItembean(String order_id, String order_sn, String name, String price) {
        this.order_id = order_id;
        this.order_sn = order_sn;
        this.name = name;
        this.price = price;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
