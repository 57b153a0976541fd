/*
 * Two-level category tree: each DataBean is a top category whose two list holds TwoBean
 * sub-categories, and only the sub-categories carry an image in type_img.
 */
package com.example.administrator.shopping.Bean;

import java.util.List;

/**
 * Top categories, each with its sub-categories.
 * Field names are the keys the server sends.
 */
public class SortListViewBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String cat_id;
        private String cat_name;
        /**
         * Sub-categories under this top category; null if the key is absent, so check before
         * iterating.
         */
        private List<TwoBean> two;

        public String getCat_id() {
            return cat_id;
        }

        public String getCat_name() {
            return cat_name;
        }

        public List<TwoBean> getTwo() {
            return two;
        }

        public static class TwoBean {
            /**
             * The sub-category's own id, distinct from the parent's field of the same name.
             */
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
}
