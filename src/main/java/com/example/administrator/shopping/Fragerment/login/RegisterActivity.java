/*
 * Lets a new user sign up with a phone number and a password typed twice. Local checks run first
 * on a register click, and a POST with mobile_phone and password is queued on the app's shared
 * Volley queue only when they pass. The reply reaches the listener field, which toasts the
 * server's msg and closes the screen on retcode 2000. Network failures are only logged.
 */
package com.example.administrator.shopping.Fragerment.login;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.administrator.shopping.Net.AppApplication;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.Utils.Httpurl;
import com.example.administrator.shopping.Utils.MyStringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面：手机号和两次输入的密码
 */
public class RegisterActivity extends FragmentActivity implements View.OnClickListener {
    private EditText mPhone, mPassword, mRePassword;
    private String Url = Httpurl.qz + "apicore/index/register";
    private String TAG = "RegisterActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        findViewById(R.id.register_back).setOnClickListener(this);
        findViewById(R.id.register_button).setOnClickListener(this);
        mPhone = (EditText) findViewById(R.id.register_phone);
        mPassword = (EditText) findViewById(R.id.register_password);
        mRePassword = (EditText) findViewById(R.id.register_repassword);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_back:
                finish();
                break;
            case R.id.register_button:
                register();
                break;
        }
    }

    private void register() {
        // The phone is trimmed but the password is not, so a phone of only spaces counts as empty
        // while spaces in a password are sent as typed.
        final String phone = mPhone.getText().toString().trim();
        final String password = mPassword.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, "手机号和密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The repeat must match exactly; on a mismatch only the repeat field is cleared, and the
        // first password stays for the user to retype against.
        if (!password.equals(mRePassword.getText().toString())) {
            Toast.makeText(this, "两次密码输入不同，请重新输入", Toast.LENGTH_SHORT).show();
            mRePassword.setText("");
            return;
        }
        // The listener and errorlistener fields are declared below but initialised during
        // construction, so they are already set by the time a click runs register().
        AppApplication.getRequestQueue(this).add(new MyStringRequest(Request.Method.POST, Url, listener, errorlistener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile_phone", phone);
                params.put("password", password);
                return params;
            }
        });
    }

    Response.ErrorListener errorlistener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            Log.d(TAG, "服务器返回异常arg0" + arg0);
        }
    };
    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            try {
                JSONObject res = new JSONObject(response);
                Toast.makeText(RegisterActivity.this, res.getString("msg"), Toast.LENGTH_SHORT).show();
                // retcode is read with getString, which also turns a numeric 2000 into the text
                // "2000". Any other code leaves the form open after the toast.
                if (res.getString("retcode").equals("2000")) {
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
}
