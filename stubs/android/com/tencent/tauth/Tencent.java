/*
 * login answers the listener at once on the main thread, where the QQ SDK first asks the user in
 * QQ or on a web page.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Sign-in stand-in for the QQ SDK: there is no QQ app here. login answers as QQ does after the
 * user agrees: the openid of this device's QQ account (made once and kept), an access token made
 * afresh for each sign-in, and its lifetime.
 */
public class Tencent {
    private static final String EXPIRES_IN = "7776000";
    private final Context context;
    private final QQToken token;

    private Tencent(String appId, Context context) {
        this.context = context.getApplicationContext();
        this.token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        SharedPreferences account = context.getSharedPreferences("qq_account", Context.MODE_PRIVATE);
        String openid = account.getString("openid", null);
        if (openid == null) {
            openid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            account.edit().putString("openid", openid).commit();
        }
        final JSONObject answer = new JSONObject();
        try {
            answer.put("openid", openid);
            answer.put("access_token", UUID.randomUUID().toString().replace("-", ""));
            answer.put("expires_in", EXPIRES_IN);
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage()));
            return -1;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(answer);
            }
        });
        return 0;
    }

    public void logout(Context context) {
        token.setOpenId(null);
    }

    /**
     * Always false, ignoring its arguments; the QQ SDK reads its sign-in result here.
     */
    public boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }
}
