package com.example.administrator.shopping.Bean;

import java.util.List;

/**
 * The message board of a user: own messages (msg_type 1) and replies (2).
 * Field names are the keys the server sends.
 */
public class LybBean {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String msg_type;
        private String user_name;
        private String msg_time;
        private String msg_content;

        public String getMsg_type() {
            return msg_type;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getMsg_time() {
            return msg_time;
        }

        public String getMsg_content() {
            return msg_content;
        }
    }
}
