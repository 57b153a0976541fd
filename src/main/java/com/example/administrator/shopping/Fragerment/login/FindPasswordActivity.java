/*
 * Lets a user reset a password by phone number. The code button posts the mobile number to
 * Httpurl.FINDAUTHWORDS and, on retcode 2000, starts a countdown on that button driven by the
 * Handler. The submit button checks that the two new-password fields match, then posts mobile,
 * code and password to Httpurl.FINDPASSWORDS and closes the screen on retcode 2000. Both requests
 * go through xUtils and show the server's msg. The countdown's state lives in time and the
 * button's label, and onDestroy removes any pending tick.
 */
package com.example.administrator.shopping.Fragerment.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.Utils.Httpurl;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FindPasswordActivity extends FragmentActivity implements View.OnClickListener{

    private String TAG = "FindPasswordActivity";
    private Button findpasswrd_button,findpasswrd_auth_button;
    private ImageButton mBack;
    private EditText findpasswrd_phone,findpasswrd_et_auth,findpasswrd_newpassword,findpasswrd_password;
    private String phone,authwords,passwords,repasswords;
    /**
     * Seconds left in the code countdown. Each Handler tick decrements it, and it is reset to 60
     * once it reaches 0.
     */
    private int time = 60;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpassword);
        init();
    }

    private void init() {
        mBack = (ImageButton) findViewById(R.id.findpasswrd_back);
        mBack.setOnClickListener(this);

        findpasswrd_phone = (EditText) findViewById(R.id.findpasswrd_phone);
        findpasswrd_et_auth = (EditText) findViewById(R.id.findpasswrd_et_auth);
        findpasswrd_auth_button = (Button) findViewById(R.id.findpasswrd_auth_button);
        findpasswrd_auth_button.setOnClickListener(this);
        findpasswrd_newpassword = (EditText) findViewById(R.id.findpasswrd_newpassword);
        findpasswrd_password = (EditText) findViewById(R.id.findpasswrd_password);
        findpasswrd_button = (Button) findViewById(R.id.findpasswrd_button);
        findpasswrd_button.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.findpasswrd_back:
                finish();
                break;
            case R.id.findpasswrd_auth_button:
                authRequesst();
                break;
            case R.id.findpasswrd_button:
                enterNewPasssword();
                break;
        }
    }

    /**
     * 输入新密码
     */
    private void enterNewPasssword() {
        // The fields are read and trimmed on each tap. Only the two password fields are compared,
        // so empty but equal values still go to the server.
        phone = findpasswrd_phone.getText().toString().trim();
        authwords = findpasswrd_et_auth.getText().toString().trim();
        passwords = findpasswrd_newpassword.getText().toString().trim();
        repasswords = findpasswrd_password.getText().toString().trim();
        if(!passwords.equals(repasswords)){
            Toast.makeText(this, "两次密码输入不同，请重新输入", Toast.LENGTH_SHORT).show();
            // Only the confirmation field is cleared, so the user retypes just that one.
            findpasswrd_password.setText("");
        }else {
            RequestParams params = new RequestParams(Httpurl.FINDPASSWORDS);
            params.addBodyParameter("mobile", phone);
            params.addBodyParameter("code", authwords);
            params.addBodyParameter("password", passwords);
            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject res = new JSONObject(result);
                        // The server's msg is shown for every parsed reply, success or not. A
                        // reply without msg throws JSONException before any toast.
                        Toast.makeText(FindPasswordActivity.this, res.getString("msg"), Toast.LENGTH_SHORT).show();
                        // retcode is compared as text. org.json's getString also returns a numeric
                        // value as its text, so a numeric 2000 matches as well.
                        if (res.getString("retcode").equals("2000")) {
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Toast.makeText(FindPasswordActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }

    /**
     * 获取验证码
     */
    private void authRequesst() {
        // Sends whatever is in the phone field; the number is not checked here.
        phone = findpasswrd_phone.getText().toString().trim();
        RequestParams params = new RequestParams(Httpurl.FINDAUTHWORDS);
        params.addBodyParameter("mobile",phone);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "onSuccess: "+result );
                try {
                    JSONObject res = new JSONObject(result);
                    // The countdown starts only on retcode 2000, while the msg toast is shown
                    // either way.
                    if(res.getString("retcode").equals("2000")){
                        handler.sendEmptyMessage(0);
                    }
                    Toast.makeText(FindPasswordActivity.this,res.getString("msg") , Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(FindPasswordActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending countdown tick so the Handler stops updating the button once the
        // activity is gone.
        handler.removeMessages(0);
    }

    /**
     * 一分钟的倒计时验证码
     */
    private Handler handler = new Handler() {
        // Each what=0 message is one second of the countdown. While time is above 0, the button
        // shows the current value, time is decremented, the button is disabled and the next tick
        // is scheduled 1000 ms later. Starting from 60, the ticks show 60 down to 1. The tick
        // after that restores the label, re-enables the button and resets time to 60, about 60
        // seconds after the first tick.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (time <= 0) {
                        findpasswrd_auth_button.setText("获取验证码");
                        findpasswrd_auth_button.setClickable(true);
                        time = 60;
                    } else {
                        findpasswrd_auth_button.setText("剩余"+time--+"秒");
                        findpasswrd_auth_button.setClickable(false);
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }
                    break;
            }
        }
    };
    Response.Listener listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            if (s != null) {
                try {
                    JSONObject res = new JSONObject(s);
                    String retcode  = res.getString("retcode");
                    if(retcode.equals("2000")){
                        Toast.makeText(FindPasswordActivity.this, "请求完成", Toast.LENGTH_SHORT).show();
                        handler.sendEmptyMessageDelayed(0,10);
                    }else{
                        Toast.makeText(FindPasswordActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    Response.ErrorListener errorlistener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            Log.d(TAG, "服务器返回异常arg0" + arg0);
        }
    };
}
