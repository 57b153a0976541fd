package com.example.administrator.shopping.Bean;

import java.util.List;

/**
 * The banner slides of the home tab.
 * Field names are the keys the server sends.
 */
public class ViewPagerBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String ad_code;
        private String ad_link;

        public String getAd_code() {
            return ad_code;
        }

        public String getAd_link() {
            return ad_link;
        }
    }
}
