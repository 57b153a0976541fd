/*
 * Builds the nickname and picture path from the token locally; the QQ SDK fetches them from QQ's
 * servers.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in stand-in for the QQ SDK's user info call: the nickname and picture address of the
 * signed-in openid.
 */
public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        if (!token.isSessionValid()) {
            listener.onError(new UiError(100030, "未登录"));
            return;
        }
        final JSONObject info = new JSONObject();
        try {
            info.put("nickname", "QQ用户" + token.getOpenId().substring(0, 6));
            info.put("figureurl_qq_2", "qzapp/" + token.getAppId() + "/" + token.getOpenId() + "/100");
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage()));
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(info);
            }
        });
    }
}
