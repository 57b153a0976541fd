/*
 * Lets the user type feedback and send it to the server. A tap on the send button builds a Volley
 * POST whose form parameters are assembled when Volley asks for them: the user's mobile number, id
 * and email from the "mUserId" preferences, plus the current text of the feedback field. Replies
 * and errors are only logged. The screen stays open and shows nothing either way, and the back
 * button closes it.
 */
package com.example.administrator.shopping.Fragerment.meFragement.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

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

public class OpinionActivity extends FragmentActivity implements View.OnClickListener{
    private ImageButton mBack ;
    private Button mButton ;
    private EditText mEditText ;
    private String opinion_ss ;
    /**
     * Feedback endpoint: a path appended to the Httpurl.qz prefix.
     */
    private String Url= Httpurl.qz+"apicore/Index/feedback";
    private String TAG = "OpinionActivity";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion);
        init();
    }

    /**
     * Binds the back and send buttons to this activity's onClick. The EditText is kept so its text
     * can be read when the request body is built.
     */
    private void init() {
        mBack = (ImageButton) findViewById(R.id.opinion_back);
        mBack.setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.opinion_et);
        mButton = (Button) findViewById(R.id.opinion_bt);
        mButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.opinion_back:
                finish();
                break;
            case R.id.opinion_bt:
                Log.e(TAG, "333333333333333333333333333" );
                opinionRequest();
                break;
        }
    }

    /**
     * Each tap sends one POST, so tapping again sends the same text a
     * second time.
     */
    private void opinionRequest(){
        // The queue comes from AppApplication. Nothing goes out until the request is added to it
        // below.
        RequestQueue mQueue= AppApplication.getRequestQueue(getApplication());
        StringRequest stringRequest=new StringRequest(Request.Method.POST, Url, opinionListener, opinionErrorlistener){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params=new HashMap<String,String>();
                SharedPreferences sp = getApplication().getSharedPreferences("mUserId", MODE_PRIVATE);
                String mobile = sp.getString("mobile", "");
                params.put("user_name",mobile);
                Log.e(TAG, "user_name " + mobile);
                String user_id = sp.getString("user_id", "");
                params.put("user_id",user_id);
                Log.e(TAG, "user_id " +user_id );
                String email = sp.getString("email", "");
                params.put("email",email);
                Log.e(TAG, "email " + email);
                opinion_ss = mEditText.getText().toString();
                params.put("content", opinion_ss);
                Log.e(TAG, "opinion " + opinion_ss);
                return params;
            }
        };
        mQueue.add(stringRequest);

    }

    /**
     * Network and HTTP errors end here and are only logged, so no message is shown on screen.
     */
    Response.ErrorListener opinionErrorlistener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            Log.d(TAG, "服务器返回异常arg0"+arg0);
        }
    };

    /**
     * Volley delivers this on the main thread by default. A reply is only logged, whatever the
     * server put in it, and the screen does not change.
     */
    Response.Listener opinionListener= new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            Log.d(TAG, "s======" + s);
            if (s!=null) {
                Log.d(TAG, "请求成功！！！！！！！！");
            }
        }
    };

}
