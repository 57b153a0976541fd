package com.example.administrator.shopping.Bean;

import java.util.List;

/**
 * Top level of the region tree.
 * Field names are the keys the server sends.
 */
public class Province {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String region_id;
        private String region_name;

        public String getRegion_id() {
            return region_id;
        }

        public String getRegion_name() {
            return region_name;
        }
    }
}
