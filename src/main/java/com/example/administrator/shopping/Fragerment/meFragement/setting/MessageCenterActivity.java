/*
 * Loads the signed-in user's messages with one POST to the message endpoint when the screen is
 * created, and shows them through MessageAdapter. The request carries only user_id from
 * AppApplication.UID. If the parsed reply has no data, no adapter is set and the list stays empty.
 * Network errors are only logged under TAG.
 */
package com.example.administrator.shopping.Fragerment.meFragement.setting;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.administrator.shopping.Bean.MessageBean;
import com.example.administrator.shopping.Net.AppApplication;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.Utils.Httpurl;
import com.example.administrator.shopping.Utils.MyStringRequest;
import com.example.administrator.shopping.adapter.MessageAdapter;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息中心：用户收到的通知
 */
public class MessageCenterActivity extends FragmentActivity {
    private ListView mListView;
    private String Url = Httpurl.qz + "apicore/index/message";
    private String TAG = "MessageCenterActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagecenter);
        findViewById(R.id.messagecenter_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.messagecenter_lv);
        // The request goes on the app's shared Volley queue and its listener runs after the reply,
        // so mListView has to be found before the request is added.
        AppApplication.getRequestQueue(this).add(new MyStringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Gson builds the whole MessageBean from the reply, and the adapter receives the
                // bean itself rather than only its data list.
                MessageBean messageBean = new Gson().fromJson(s, MessageBean.class);
                if (messageBean.getData() != null) {
                    mListView.setAdapter(new MessageAdapter(MessageCenterActivity.this, messageBean));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Log.d(TAG, "服务器返回异常arg0" + arg0);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Params are built when Volley forms the body, so UID is read at send time.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", AppApplication.UID);
                return params;
            }
        });
    }
}
