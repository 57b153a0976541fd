/*
 * Each address row stores every region level twice, as an id (province, city, district) and as a
 * readable name (province_name, city_name, district_name), next to consignee, mobile and the
 * street text. All values are Strings, and defaults is the only field that can be changed after
 * parsing.
 */
package com.example.administrator.shopping.Bean;

import java.util.List;

/**
 * A user's shipping addresses.
 * Field names are the keys the server sends.
 */
public class ShowSiteBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String address_id;
        private String consignee;
        private String mobile;
        /**
         * Region id; the readable name is province_name below, and city and district follow the
         * same id-plus-name pattern.
         */
        private String province;
        private String province_name;
        private String city;
        private String city_name;
        private String district;
        private String district_name;
        private String address;
        /**
         * Text flag for the default address; its setter lets code change the mark in memory
         * without parsing again.
         */
        private String defaults;

        public String getAddress_id() {
            return address_id;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public String getProvince() {
            return province;
        }

        public String getProvince_name() {
            return province_name;
        }

        public String getCity() {
            return city;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getDistrict() {
            return district;
        }

        public String getDistrict_name() {
            return district_name;
        }

        public String getAddress() {
            return address;
        }

        public String getDefaults() {
            return defaults;
        }

        public void setDefaults(String defaults) {
            this.defaults = defaults;
        }
    }
}
