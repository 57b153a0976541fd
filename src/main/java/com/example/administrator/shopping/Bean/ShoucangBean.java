/*
 * Lists favourite goods as DataEntity rows with id, name, price and thumbnail, all held as text;
 * with no setters, the values come only from parsing.
 */
package com.example.administrator.shopping.Bean;

import java.util.List;

/**
 * A user's favourite goods.
 * Field names are the keys the server sends.
 */
public class ShoucangBean {
    /**
     * Null if the key is absent, so an empty list and a missing one need separate checks.
     */
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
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
