package com.example.administrator.shopping.Bean;

/**
 * Colour choices of a goods.
 * Field names are the keys the server sends.
 */
public class UnifyBean {
    public static class DataBean {
        public static class ColorBean {
            private String attr_value;

            public String getAttr_value() {
                return attr_value;
            }
        }
    }
}
