/*
 * Handles the return from a WeChat sign-in. loginWeixin sends the auth request; when the app
 * answers, this activity receives the intent, hands it to AppApplication.sApi, and onResp gets the
 * result. A successful auth code is posted to the server, a reply with retcode 2000 is parsed into
 * a LoginBean and posted on EventBus, and the activity finishes once the request completes.
 */
package com.example.administrator.shopping.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.example.administrator.shopping.Bean.LoginBean;
import com.example.administrator.shopping.Net.AppApplication;
import com.example.administrator.shopping.Utils.Httpurl;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 微信回调页面：微信授权后带着code回到这里，用code向服务器换取用户并登录
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private String TAG = "WXEntryActivity";

    /**
     * 向微信发送授权请求
     */
    public static void loginWeixin(Context context, IWXAPI api) {
        // Without the app installed, only a toast shows and no request is sent.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        api.sendReq(req);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppApplication.sApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step when a running instance receives a later callback.
        setIntent(intent);
        AppApplication.sApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Any other response type or any error code, such as a user cancel, just closes the screen
        // with no login.
        if (!(baseResp instanceof SendAuth.Resp) || baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
            return;
        }
        RequestParams params = new RequestParams(Httpurl.qz + "apicore/index/get_user_info_wx");
        // Only the one-time auth code is sent; the login data comes back in the reply.
        params.addBodyParameter("code", ((SendAuth.Resp) baseResp).code);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "onSuccess: " + result);
                try {
                    // Any other retcode posts nothing, so subscribers hear only of accepted
                    // logins; a JSON error is printed and also posts nothing.
                    if (new JSONObject(result).getInt("retcode") == 2000) {
                        EventBus.getDefault().post(new Gson().fromJson(result, LoginBean.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Finishing here rather than in onSuccess also closes the screen after errors and
                // cancels.
                finish();
            }
        });
    }
}
