package com.example.administrator.shopping.Bean;

import java.util.List;

/**
 * Notices of the message centre.
 * Field names are the keys the server sends.
 */
public class MessageBean {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String email_content;
        private String last_send;

        public String getEmail_content() {
            return email_content;
        }

        public String getLast_send() {
            return last_send;
        }
    }
}
