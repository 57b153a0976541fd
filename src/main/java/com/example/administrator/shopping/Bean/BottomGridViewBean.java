package com.example.administrator.shopping.Bean;

import java.util.List;

/**
 * The newest goods shown at the bottom of the home tab.
 * Field names are the keys the server sends.
 */
public class BottomGridViewBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String goods_id;
        private String goods_name;
        private String shop_price;
        private String goods_thumb;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getShop_price() {
            return shop_price;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }
    }
}
