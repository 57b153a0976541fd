/*
 * Lets the user change their nickname by posting the user id and the text in the edit box to the
 * modify-nickname endpoint. A "2000" reply returns the new nickname to the caller as the
 * "nickname" extra and closes the screen. Any other reply shows the server's msg text and keeps
 * the screen open so the user can try again.
 */
package com.example.administrator.shopping.Fragerment.meFragement.personalData;

import android.content.Intent;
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
import com.example.administrator.shopping.Net.AppApplication;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.Utils.Httpurl;
import com.example.administrator.shopping.Utils.MyStringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NickNameActivity extends FragmentActivity implements View.OnClickListener{
    private ImageButton nickname_back;
    private Button mButton;
    private EditText mEditText;
    /**
     * Filled inside getParams when the request body is built. This way the success listener
     * returns exactly the text that was sent, not whatever the box holds when the reply arrives.
     */
    private String nickname;
    private String Url = Httpurl.qz+"apicore/Index/modify_nickname";
    private String  TAG = "NickNameActivity";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname);
        init();
    }


    private void init() {
        nickname_back = (ImageButton)findViewById(R.id.nickname_back);
        nickname_back.setOnClickListener(this);

        mEditText = (EditText)findViewById(R.id.nickname_et);
        mButton = (Button)findViewById(R.id.nickname_button);
        mButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.nickname_back:
                finish();
                break;
            case R.id.nickname_button:
                SubmitNickName();
                break;
        }
    }

    Response.ErrorListener errorlistener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            Log.d(TAG, "服务器返回异常arg0" + arg0);
            // A network or server error leaves the screen open and produces only a log line and a
            // short toast.
            Toast.makeText(NickNameActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
        }
    };
    Response.Listener listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            try {
                if (response != null) {
                    JSONObject res = new JSONObject(response);
                    String retcode = res.getString("retcode");
                    // Read before the retcode test so the failure branch can show it. If either
                    // key is absent, getString throws and the catch below only prints the trace,
                    // so nothing is shown.
                    String msg = res.getString("msg");
                    if(retcode.equals("2000")){
                        Intent intent = new Intent();
                        intent.putExtra("nickname",nickname);

                        // setResult has to come before finish for the caller to receive the
                        // nickname.
                        NickNameActivity.this.setResult(RESULT_OK,intent);
                        NickNameActivity.this.finish();
                        Toast.makeText(NickNameActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(NickNameActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * There is no client-side check, so an empty nickname is sent as is. Each tap sends one more
     * request.
     */
    private void SubmitNickName(){
        RequestQueue mQueue = AppApplication.getRequestQueue(this);
        // Uses the app-wide queue from AppApplication, with the listener pair declared above.
        MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST,Url,listener,errorlistener){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<String, String>();
                map.put("user_id", AppApplication.UID);
                nickname = mEditText.getText().toString();
                map.put("user_name",nickname);
                return map;
            }
        };
        mQueue.add(stringRequest);
    }

}
