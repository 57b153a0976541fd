package com.example.administrator.shopping.Utils;

/**
 * Addresses and keys the app shares. qz is the shop server's base address: the system property
 * "shop.url" when set, else this machine.
 */
public class Httpurl {
    public static final String qz = System.getProperty("shop.url", "http://127.0.0.1:8080/");
    //保存用户信息的SharedPreferences文件名
    public static final String USERINOF = "mUserId";
    public static final String QQ_APP_ID = "1000000000";
    public static final String WX_APP_ID = "wx0000000000000000";
    //找回密码：获取验证码、重置密码
    public static final String FINDAUTHWORDS = qz + "apicore/index/sendVerCode";
    public static final String FINDPASSWORDS = qz + "apicore/index/find_password";
}
