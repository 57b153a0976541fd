package com.example.administrator.shopping.Bean;

import java.util.List;

/**
 * Cities the shop delivers to.
 * Field names are the keys the server sends.
 */
public class CityBean {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String region_name;

        public String getRegion_name() {
            return region_name;
        }
    }
}
