/*
 * Wraps goods details in a list: each DataEntity holds names, codes, prices, weight, a shipping
 * flag and a nested list of gallery images. Every value is text, including prices, weight and
 * is_shipping, so any arithmetic or flag test needs parsing first.
 */
package com.example.administrator.shopping.Bean;

import java.util.List;

/**
 * The details of one goods.
 * Field names are the keys the server sends.
 */
public class Goods_newBean {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String goods_id;
        private String goods_name;
        private String goods_sn;
        private String goods_thumb;
        private String market_price;
        private String shop_price;
        private String goods_weight;
        /**
         * A text flag, not a boolean; callers compare its string value.
         */
        private String is_shipping;
        /**
         * Gallery pictures, separate from goods_thumb; each entry holds only an image address in
         * img_url.
         */
        private List<GoodsImagesEntity> goods_images;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_sn() {
            return goods_sn;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getShop_price() {
            return shop_price;
        }

        public String getGoods_weight() {
            return goods_weight;
        }

        public String getIs_shipping() {
            return is_shipping;
        }

        public List<GoodsImagesEntity> getGoods_images() {
            return goods_images;
        }

        public static class GoodsImagesEntity {
            private String img_url;

            public String getImg_url() {
                return img_url;
            }
        }
    }
}
