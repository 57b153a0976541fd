package com.example.administrator.shopping.Bean;

import java.util.List;

/**
 * The categories shown in the home grid.
 * Field names are the keys the server sends.
 */
public class GridViewBean {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String cat_id;
        private String cat_name;
        private String type_img;

        public String getCat_id() {
            return cat_id;
        }

        public String getCat_name() {
            return cat_name;
        }

        public String getType_img() {
            return type_img;
        }
    }
}
