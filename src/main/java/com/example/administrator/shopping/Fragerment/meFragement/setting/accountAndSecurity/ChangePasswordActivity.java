/*
 * Password-change screen that makes two server calls. The code button posts the typed mobile
 * number to the verification-code endpoint and reports success or failure in a toast. The change
 * button first checks that the new password matches its confirmation. It then posts the user id
 * from the "mUserId" preferences along with the mobile number, code, old password and new
 * password. On a retcode of "2000" it opens LoginActivity and closes itself; otherwise it shows
 * the server's msg.
 */
package com.example.administrator.shopping.Fragerment.meFragement.setting.accountAndSecurity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.administrator.shopping.Fragerment.login.LoginActivity;
import com.example.administrator.shopping.Net.AppApplication;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.Utils.Httpurl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends FragmentActivity implements View.OnClickListener{
    private ImageButton mBack;
    private EditText mPhone;
    private String mobile;
    private Button codebutton;
    private EditText mCode;
    private String code;
    private EditText mOldpassword;
    private String oldpassword;
    private EditText mNewpassword;
    private String Newpassword;
    private EditText mTwoNewpassword;
    private String twopassword;
    private Button changepasswrd_button;
    /**
     * Endpoints for the password change and for sending the verification code, both built on the
     * Httpurl.qz prefix.
     */
    private String Url= Httpurl.qz+"apicore/Index/Modify_password";
    private String AuthUrl= Httpurl.qz+"apicore/index/sendVerCode";
    private String TAG ="ChangePasswordActivity";
    private String user_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        init();
    }

    /**
     * The strings read here are the field texts as the screen opens. Both request builders
     * overwrite them from the EditTexts before sending, so the values that go out are what the
     * views hold at that moment.
     */
    private void init() {
        mBack = (ImageButton) findViewById(R.id.changepasswrd_back);
        mBack.setOnClickListener(this);
        mPhone = (EditText) findViewById(R.id.changepasswrd_phone);
        mobile = mPhone.getText().toString();
        codebutton = (Button) findViewById(R.id.changepasswrd_auth_button);
        codebutton.setOnClickListener(this);
        mCode = (EditText) findViewById(R.id.changepasswrd_et_auth);
        code = mCode.getText().toString();
        mOldpassword = (EditText) findViewById(R.id.changepasswrd_oldpassword);
        oldpassword = mOldpassword.getText().toString();
        mNewpassword = (EditText) findViewById(R.id.changepasswrd_newpassword);
        Newpassword = mNewpassword.getText().toString();
        mTwoNewpassword = (EditText) findViewById(R.id.changepasswrd_password);
        twopassword = mTwoNewpassword.getText().toString();
        changepasswrd_button = (Button) findViewById(R.id.changepasswrd_button);
        changepasswrd_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.changepasswrd_back:
                finish();
                break;
            case R.id.changepasswrd_auth_button:
                AuthRequest();
                break;
            case R.id.changepasswrd_button:
                ChangePasswrdRequest();
                break;
        }
    }

    /**
     * The number is not checked here: an empty field is posted as an empty mobile value, and the
     * server's reply decides which toast appears.
     */
    private void AuthRequest(){
        RequestQueue mQueue= AppApplication.getRequestQueue(this);
        StringRequest stringRequest=new StringRequest(Request.Method.POST, AuthUrl, AuthListener, AuthErrorlistener){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params=new HashMap<String,String>();
                // read the number the user has typed in by now
                mobile = mPhone.getText().toString();
                params.put("mobile",mobile);
                return params;
            }
        };
        mQueue.add(stringRequest);
    }

    Response.ErrorListener AuthErrorlistener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            // Transport errors are only logged, so no toast appears, unlike a reply with a failing
            // retcode.
            Log.d(TAG, "服务器返回异常arg0"+arg0);
        }
    };

    Response.Listener AuthListener= new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            if (s!=null) {
                Log.e(TAG, "s=========="+s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // retcode and msg are both read before the branch. A reply lacking either key
                    // throws JSONException and ends in the catch with no toast, even when retcode
                    // is "2000".
                    String retcode = jsonObject.getString("retcode");
                    String msg = jsonObject.getString("msg");
                    if (retcode.equals("2000")) {
                        Log.e(TAG, "请求成功，请稍候:====== ");
                        Toast.makeText(ChangePasswordActivity.this,"请求成功，请稍候",Toast.LENGTH_SHORT).show();
                    }else{
                        // Any code other than "2000" shows a fixed failure text rather than the
                        // server's msg.
                        Toast.makeText(ChangePasswordActivity.this,"请求失败",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * Submits the change; changePasswordListener handles the reply.
     */
    private void ChangePasswrdRequest(){
        // Compares the live texts of both fields. For example, "abc123" against "abc124" shows the
        // mismatch toast and sends nothing. Two empty fields count as equal, so the request goes
        // ahead.
        if(!mNewpassword.getText().toString().equals(mTwoNewpassword.getText().toString())){
            Toast.makeText(this, "两次密码输入不同，请重新输入", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestQueue mQueue= AppApplication.getRequestQueue(this);
        StringRequest stringRequest=new StringRequest(Request.Method.POST, Url, changePasswordListener, changePasswordErrorlistener){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params=new HashMap<String,String>();
                SharedPreferences sp = getApplication().getSharedPreferences("mUserId", MODE_PRIVATE);
                user_id = sp.getString("user_id", "");
                // read the fields as the user has filled them in by now
                mobile = mPhone.getText().toString();
                code = mCode.getText().toString();
                oldpassword = mOldpassword.getText().toString();
                Newpassword = mNewpassword.getText().toString();
                params.put("user_id",user_id);
                params.put("oldpassword",oldpassword);
                params.put("password",Newpassword);
                params.put("code",code);
                params.put("mobile",mobile);
                return params;
            }
        };
        mQueue.add(stringRequest);

    }

    Response.ErrorListener changePasswordErrorlistener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            // Transport errors are only logged, and the screen stays as it is.
            Log.d(TAG, "服务器返回异常arg0"+arg0);
        }
    };

    Response.Listener changePasswordListener= new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            if (s!=null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String retcode = jsonObject.getString("retcode");
                    String msg = jsonObject.getString("msg");
                    // On success the user is sent to LoginActivity and this screen finishes, so
                    // Back from the login screen does not return here.
                    if (retcode.equals("2000")) {
                        startActivity(new Intent(getApplication(), LoginActivity.class));
                        finish();
                        Toast.makeText(ChangePasswordActivity.this,"修改成功，请重新登录",Toast.LENGTH_SHORT).show();
                    }else{
                        // On failure the server's own msg is shown, unlike the fixed failure text
                        // in AuthListener.
                        Toast.makeText(ChangePasswordActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    };
}
