package com.example.administrator.shopping.Bean;

/**
 * The shop's service phone number.
 * Field names are the keys the server sends.
 */
public class ServicePhoneBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String value;

        public String getValue() {
            return value;
        }
    }
}
