/*
 * Signs a user in by account and password, through QQ, or by handing off to WeChat. The password
 * path sends a Volley POST whose listener saves user_id, sex, nickname and mobile to
 * AppApplication.EDITOR. The QQ path goes through the Tencent SDK: BaseUiListener reads the openid
 * and token, loads the QQ profile, posts it to the server, and passes the parsed LoginBean to
 * getLogin. Both successful paths post a "main_refresh" string on EventBus and finish. getLogin is
 * also an EventBus subscriber, so the activity registers in initView and unregisters in onDestroy.
 */
package com.example.administrator.shopping.Fragerment.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.administrator.shopping.Bean.LoginBean;
import com.example.administrator.shopping.Net.AppApplication;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.Utils.Httpurl;
import com.example.administrator.shopping.Utils.MyStringRequest;
import com.example.administrator.shopping.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 登录页面
 */
public class LoginActivity extends FragmentActivity implements View.OnClickListener {


    private EditText mAccountEditText;
    private EditText mPasswordEditText;
    private TextView mRegisterTextView, mRetrieve_password;
    private Button mButton;
    private ImageButton mImageButton;
    /**
     * Set to this activity in initView; the listeners use it for their toasts.
     */
    private Context context;
    private LinearLayout layout_wxlogin, layout_qqlogin;
    private Tencent mTencent;
    private String mUserId;
    /**
     * Password-login endpoint, built from the Httpurl.qz prefix.
     */
    private String Url = Httpurl.qz+ "apicore/index/login_pw";
    private String TAG = "LoginActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The check avoids registering twice, which greenrobot EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        context = this;
        mImageButton = (ImageButton) findViewById(R.id.login_back);
        mImageButton.setOnClickListener(this);
        mAccountEditText = (EditText) findViewById(R.id.login_et_account);
        mPasswordEditText = (EditText) findViewById(R.id.login_et_password);
        mRegisterTextView = (TextView) findViewById(R.id.mRegisterTextView);
        mRegisterTextView.setOnClickListener(this);
        mRetrieve_password = (TextView) findViewById(R.id.Retrieve_password);
        mRetrieve_password.setOnClickListener(this);
        mButton = (Button) findViewById(R.id.ok_bt);
        mButton.setOnClickListener(this);
        layout_wxlogin = (LinearLayout) findViewById(R.id.layout_wxlogin);
        layout_wxlogin.setOnClickListener(this);
        layout_qqlogin = (LinearLayout) findViewById(R.id.layout_qqlogin);
        layout_qqlogin.setOnClickListener(this);
    }

    /**
     * 登录成功后保存用户信息并关闭页面
     */
    @Subscribe
    public void getLogin(LoginBean loginBean) {
        //用户登录成功之后将用户的user_id保存到本地
        AppApplication.EDITOR.putString("user_id", loginBean.getData().getUser_id());
        // Runs both when EventBus delivers a posted LoginBean and when the QQ flow calls it
        // directly. Unlike the password path, it stores only user_id and leaves the saved sex,
        // nickname and mobile as they were.
        AppApplication.EDITOR.commit();
        Toast.makeText(this, loginBean.getMsg(), Toast.LENGTH_SHORT).show();
        // The same "main_refresh" event is posted as in the password path, so subscribers refresh
        // whichever way the user signed in.
        EventBus.getDefault().post("main_refresh");
        finish();
    }

    /**
     * 销毁Eventbus
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 监听控件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_back:
                finish();
                break;
            case R.id.mRegisterTextView:
                startActivity(new Intent(getApplication(), RegisterActivity.class));
                break;
            case R.id.Retrieve_password:
                startActivity(new Intent(getApplication(), FindPasswordActivity.class));
                break;
            //登陆按钮的点击事件
            case R.id.ok_bt:
                Login();
                break;
            //微信登陆按钮
            case R.id.layout_wxlogin:
                Toast.makeText(context, "微信登录中...", Toast.LENGTH_SHORT).show();
                // Hands off to WXEntryActivity.loginWeixin with the shared AppApplication.sApi;
                // this method reads no result back.
                WXEntryActivity.loginWeixin(context, AppApplication.sApi);
                break;
            case R.id.layout_qqlogin:
                Toast.makeText(context, "QQ登录中...", Toast.LENGTH_SHORT).show();
                qqlogin();

                break;
        }
    }

    /**
     * qq登陆请求
     */
    private void qqlogin() {
        // A new Tencent instance is created on each tap and kept in mTencent, which
        // onActivityResult also uses. If the SDK already holds a valid session, the tap logs out
        // instead, so another tap is needed to start a fresh login.
        mTencent = Tencent.createInstance(Httpurl.QQ_APP_ID, getApplicationContext());

        if (!mTencent.isSessionValid()) {
            mTencent.login(LoginActivity.this, "all", new BaseUiListener());
        } else {
            mTencent.logout(LoginActivity.this);
        }
    }

    /**
     * Volley网络请求
     */
    private void Login() {
        // The password is checked before the account, so with both empty only the password message
        // shows. The text is not trimmed, so spaces alone pass the check.
        final String mPassword = mPasswordEditText.getText().toString();
        if (TextUtils.isEmpty(mPassword)) {
            Toast.makeText(getApplication(), "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        final String mAccount = mAccountEditText.getText().toString();
        if (TextUtils.isEmpty(mAccount)) {
            Toast.makeText(getApplication(), "账号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestQueue mQueue = AppApplication.getRequestQueue(this);
        //发送 post请求
        MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST, Url, listener, errorlistener) {
            // 发送请求参数
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // 手机号和密码
                Map<String, String> params = new HashMap<String, String>();
                // These are the final values captured when Login ran, not values re-read from the
                // fields when Volley builds the body.
                params.put("password", mPassword);
                params.put("mobile_phone", mAccount);

                return params;
            }
        };
        // 将此stringRequest请求添加到mQueue中
        mQueue.add(stringRequest);

    }

    /**
     * Network or HTTP failures are only logged and shown as a toast; the screen stays open for
     * another try.
     */
    Response.ErrorListener errorlistener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            Log.d(TAG, "服务器返回异常arg0" + arg0);
            Toast.makeText(context, "服务器异常", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * On retcode 2000 the data object must hold user_id, sex, nickname and mobile_phone. All four
     * are read before any is stored, so a missing one throws, nothing is saved and the screen
     * stays open. Any other retcode shows the server's msg.
     */
    Response.Listener listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            if (response != null) {
                try {
                    JSONObject res = new JSONObject(response);
                    String retcode = res.getString("retcode");
                    String msg = res.getString("msg");
                    if (retcode.equals("2000")) {
                        JSONObject data = res.getJSONObject("data");
                        String user_id = data.getString("user_id");
                        String sex = data.getString("sex");
                        String nickname = data.getString("nickname");
                        String mobile = data.getString("mobile_phone");
                        AppApplication.EDITOR.putString("user_id", user_id);
                        AppApplication.EDITOR.putString("sex",sex);
                        AppApplication.EDITOR.putString("nickname",nickname);
                        AppApplication.EDITOR.putString("mobile",mobile);
                        AppApplication.EDITOR.commit();
                        Toast.makeText(context, "登陆成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post("main_refresh");
                        finish();
                    } else {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the QQ login result back to the SDK, which reports it to a fresh BaseUiListener.
        mTencent.onActivityResultData(requestCode, resultCode, data, new BaseUiListener());
    }
    /**
     * QQ登陆
     */
    private class BaseUiListener implements IUiListener {
        /**
         * Kept on the listener so the nested profile and server callbacks can send it. It stays
         * empty if the login response has no openid.
         */
        String openidString = "";
        @Override
        public void onComplete(Object response) {
            // A missing field stops the parsing at that point and is only logged. The profile
            // request below still runs with whatever was set on mTencent.
            try {
                openidString = ((JSONObject) response).getString("openid");
                String expiresString = ((JSONObject) response).getString("expires_in");
                String tokenString = ((JSONObject) response).getString("access_token");

                mTencent.setOpenId(openidString);
                mTencent.setAccessToken(tokenString, expiresString);
                Log.e("123456", "onSuccess: openidString==" + openidString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The profile is requested with the token just stored on mTencent.
            QQToken qqToken = mTencent.getQQToken();
            UserInfo info = new UserInfo(getApplicationContext(), qqToken);

            info.getUserInfo(new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    JSONObject object = (JSONObject) response;
                    // If the profile has no nickname, nothing is sent to the server and the login
                    // goes no further.
                    if (object.has("nickname")) {
                        try {
                            String nicknameString = object.getString("nickname");
                            Log.e("123456", "onSuccess: " + nicknameString);
                            // The figureurl_qq_2 value is sent as headimgurl, along with the
                            // openid and nickname.
                            String headurlString = object.getString("figureurl_qq_2");
                            Log.e("123456", "onSuccess: " + headurlString);
                            RequestParams params = new RequestParams(Httpurl.qz + "apicore/Index/get_user_info_qq");
                            params.addBodyParameter("openid", openidString);
                            params.addBodyParameter("nickname", nicknameString);
                            params.addBodyParameter("headimgurl", headurlString);
                            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    Log.e("123456", "onSuccess: " + result);

                                        try {
                                            JSONObject res = new JSONObject(result);
                                            int retcode = res.getInt("retcode");
                                            // Only retcode 2000 completes the login, by calling
                                            // getLogin directly rather than through EventBus.
                                            // Other codes and request failures leave the screen
                                            // open without a message.
                                            if (retcode == 2000) {
                                                LoginBean loginBean = new Gson().fromJson(result, LoginBean.class);
                                                getLogin(loginBean);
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

                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(UiError arg0) {

                }
            });


        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(UiError arg0) {

        }

    }
}
