package com.example.administrator.shopping.Bean;

import java.util.List;

/**
 * The attributes of one goods (colour, type), each with its values and extra prices.
 * Field names are the keys the server sends.
 */
public class Goods_shuxingBean {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String attr;
        private List<GoodsAttrEntity> goods_attr;

        public String getAttr() {
            return attr;
        }

        public List<GoodsAttrEntity> getGoods_attr() {
            return goods_attr;
        }

        public static class GoodsAttrEntity {
            private String goods_attr_id;
            private String attr_value;
            private String attr_price;

            public String getGoods_attr_id() {
                return goods_attr_id;
            }

            public String getAttr_value() {
                return attr_value;
            }

            public String getAttr_price() {
                return attr_price;
            }
        }
    }
}
