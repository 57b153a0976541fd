/*
 * A cart row built by hand through the constructor, not parsed; num and checked are the only
 * values that change afterwards, through setNum and setChecked.
 */
package com.example.administrator.shopping.Bean;

/**
 * One row of the shopping cart.
 */
public class SlidingItembean {
    private String rec_id;
    private String goods_id;
    private String name;
    /**
     * Price is text; a line total needs it parsed before multiplying by num.
     */
    private String price;
    /**
     * An int, unlike price, so quantity changes need no parsing; the constructor takes it as
     * given, with no range check.
     */
    private int num;
    private String info;
    private String pic;
    /**
     * False until setChecked is called; it is not a constructor argument.
     */
    private boolean checked;

    public SlidingItembean(String rec_id, String goods_id, String name, String price, int num, String info, String pic) {
        this.rec_id = rec_id;
        this.goods_id = goods_id;
        this.name = name;
        this.price = price;
        this.num = num;
        this.info = info;
        this.pic = pic;
    }

    public String getRec_id() {
        return rec_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getInfo() {
        return info;
    }

    public String getPic() {
        return pic;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
