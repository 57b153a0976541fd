package com.example.administrator.shopping.Bean;

import java.util.List;

/**
 * Warranty cards a goods can be bought with.
 * Field names are the keys the server sends.
 */
public class BaoxiuBean {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String card_name;
        private String card_fee;

        public String getCard_name() {
            return card_name;
        }

        public String getCard_fee() {
            return card_fee;
        }
    }
}
