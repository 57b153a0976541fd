package com.example.administrator.shopping.Bean;

/**
 * The answer to a login.
 * Field names are the keys the server sends.
 */
public class LoginBean {
    private String msg;
    private DataEntity data;

    public String getMsg() {
        return msg;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String user_id;

        public String getUser_id() {
            return user_id;
        }
    }
}
