package com.example.administrator.shopping.Bean;

import java.util.List;

/**
 * Shipping methods.
 * Field names are the keys the server sends.
 */
public class ShippingBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String shipping_name;

        public String getShipping_name() {
            return shipping_name;
        }
    }
}
