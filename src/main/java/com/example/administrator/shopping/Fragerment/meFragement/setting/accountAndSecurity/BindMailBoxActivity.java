/*
 * Lets the user change the email bound to the account. A tap on the confirm button posts two
 * values: the user id, read once from the "mUserId" preferences when the screen opens, and the
 * typed email. The typed address is kept in the email field from the moment the request is built
 * until its reply is handled. On a retcode of "2000" the listener saves it back into the same
 * preferences, returns it to the caller as the "email" result extra, and closes the screen.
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
import com.example.administrator.shopping.Net.AppApplication;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.Utils.Httpurl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindMailBoxActivity extends FragmentActivity implements View.OnClickListener{
    private ImageButton mBindmailbox ;
    private EditText mEditText;
    private Button bindmailbox_bt;
    private String Url= Httpurl.qz+"apicore/Index/updateEmail";
    private String TAG = "BindMailBoxActivity";
    /**
     * Opened in init and reused by the listener to save the new email, so init must run before any
     * reply arrives.
     */
    private SharedPreferences sp;
    private String user_id;
    private String email;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindmailbox);
        init();
    }

    private void init() {
        mBindmailbox = (ImageButton) findViewById(R.id.bindmailbox_back);
        mBindmailbox.setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.email);
        bindmailbox_bt = (Button) findViewById(R.id.bindmailbox_bt);
        bindmailbox_bt.setOnClickListener(this);
        sp = getSharedPreferences("mUserId", MODE_PRIVATE);
        // Read once here, so a user_id stored in the preferences later, while this screen is open,
        // is not picked up.
        user_id = sp.getString("user_id", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bindmailbox_back:
                finish();
                break;
            case R.id.bindmailbox_bt:
                emailRequest();
                break;
        }
    }

    private void emailRequest(){
        RequestQueue mQueue= AppApplication.getRequestQueue(this);
        StringRequest stringRequest=new StringRequest(Request.Method.POST, Url, emailListener, emailErrorlistener){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params=new HashMap<String,String>();
                email = mEditText.getText().toString();
                params.put("user_id",user_id);
                params.put("email",email);

                return params;
            }
        };
        mQueue.add(stringRequest);
    }

    Response.ErrorListener emailErrorlistener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            Log.d(TAG, "服务器返回异常arg0"+arg0);
        }
    };

    Response.Listener emailListener= new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            try {
                if (s!=null) {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws JSONException when the reply has no retcode, and the catch
                    // below only prints it. Any code other than "2000" is ignored without a
                    // message, and the screen stays open.
                    String retcode = jsonObject.getString("retcode");
                    if (retcode.equals("2000")) {
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putString("email",email);
                        // commit writes synchronously, so the new email is saved before the result
                        // is set and the screen closes.
                        edit.commit();
                        Intent intent = new Intent();
                        intent.putExtra("email",email);
                        // RESULT_OK and the extra reach the caller only if it started this screen
                        // with startActivityForResult.
                        setResult(RESULT_OK,intent);
                        finish();
                        // The toast still shows after finish(), because finish only schedules the
                        // activity's end and the toast is queued with the system.
                        Toast.makeText(BindMailBoxActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
}
