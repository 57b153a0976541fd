/*
 * Nests orders and their goods two levels deep: the outer data list holds one DataEntity per
 * order, and each order carries its own order_goods list of OrderGoodsEntity rows. Every value,
 * including amount, time and the three status flags, is kept as a String, so callers parse numbers
 * themselves. With no setters or constructor, a field not filled by parsing stays null.
 */
package com.example.administrator.shopping.Bean;

import java.util.List;

/**
 * All of a user's orders, each with its goods.
 * Field names are the keys the server sends.
 */
public class AllorderBean {
    /**
     * Stays null if never filled, so callers must allow for null as well as for an empty list.
     */
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String order_id;
        private String order_sn;
        private String order_amount;
        private String add_time;
        private String pay_status;
        private String shipping_status;
        private String comment_status;
        /**
         * The goods lines of this one order only; each row gives name, price, count and thumbnail
         * as text.
         */
        private List<OrderGoodsEntity> order_goods;

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getPay_status() {
            return pay_status;
        }

        public String getShipping_status() {
            return shipping_status;
        }

        public String getComment_status() {
            return comment_status;
        }

        public List<OrderGoodsEntity> getOrder_goods() {
            return order_goods;
        }

        /**
         * One goods line inside an order; its count is the text in goods_number, not an int.
         */
        public static class OrderGoodsEntity {
            private String goods_name;
            private String goods_price;
            private String goods_number;
            private String goods_thumb;

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getGoods_number() {
                return goods_number;
            }

            public String getGoods_thumb() {
                return goods_thumb;
            }
        }
    }
}
