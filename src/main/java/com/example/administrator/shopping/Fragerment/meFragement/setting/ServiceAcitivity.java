/*
 * Customer-service screen: one row opens OpinionActivity for feedback, and another fetches the
 * service phone number from the server and dials it. The phone row sends a GET through
 * MyStringRequest with no parameters. The listener parses the reply into a ServicePhoneBean with
 * FastJsonUtils, trims the number and starts a direct call with ACTION_CALL. The call is placed
 * only when the CALL_PHONE permission is already granted, and failures at any step are logged
 * rather than shown.
 */
package com.example.administrator.shopping.Fragerment.meFragement.setting;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.administrator.shopping.Bean.ServicePhoneBean;
import com.example.administrator.shopping.Net.AppApplication;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.Utils.FastJsonUtils;
import com.example.administrator.shopping.Utils.Httpurl;
import com.example.administrator.shopping.Utils.MyStringRequest;

import java.util.HashMap;
import java.util.Map;

public class ServiceAcitivity extends FragmentActivity implements View.OnClickListener{
    private RelativeLayout ServicePhone;
    private String Url= Httpurl.qz+"apicore/Index/phone";
    private String TAG ="ServiceAcitivity";
    private ImageButton mBack;
    private RelativeLayout opinion;
    /**
     * Holds the most recently parsed reply and is overwritten by each response that parses.
     */
    private ServicePhoneBean mServicePhoneBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        init();
    }

    private void init() {
        mBack = (ImageButton) findViewById(R.id.service_back);
        mBack.setOnClickListener(this);
        ServicePhone = (RelativeLayout) findViewById(R.id.servicePhone_rl);
        ServicePhone.setOnClickListener(this);
        opinion = (RelativeLayout) findViewById(R.id.opinion_rl);
        opinion.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.service_back:
                finish();
                break;
            case R.id.servicePhone_rl:
                Log.e("12345", "onClick: 555555555555555" );
                ServicePhoneRequest();
                break;
            case R.id.opinion_rl:
                // Feedback has its own activity, and this screen stays on the back stack beneath
                // it.
                startActivity(new Intent(getApplication(),OpinionActivity.class));
                break;
        }
    }

    private void ServicePhoneRequest(){
        // Each tap queues a fresh request, so repeated taps fetch the number again and each reply
        // can start its own call.
        RequestQueue mQueue=AppApplication.getRequestQueue(this);
        MyStringRequest stringRequest=new MyStringRequest(Request.Method.GET, Url, ServicePhoneListener, ServicePhoneErrorlistener){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params=new HashMap<String,String>();
                return params;
            }
        };
        mQueue.add(stringRequest);

    }

    Response.ErrorListener ServicePhoneErrorlistener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            Log.d(TAG, "服务器返回异常arg0"+arg0);
        }
    };

    Response.Listener ServicePhoneListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            Log.e("12345", "onResponse: "+ s);
            if (s!=null) {
                try {
                    mServicePhoneBean = FastJsonUtils
                            .ParserData(s, ServicePhoneBean.class, ServiceAcitivity.this);
                    // Any exception in this block is caught below and only printed, for example
                    // the NullPointerException raised when getData() returns null. trim strips
                    // surrounding spaces, so " 123 " becomes "123".
                    String value = mServicePhoneBean.getData().getValue().trim();
                    Log.e("12345", "value: ====="+value );
                    if (value!=null&&!value.equals("")) {
                        // ACTION_CALL dials at once, without the dialer's confirmation step. That
                        // is why CALL_PHONE is checked first: without it, startActivity would
                        // throw a SecurityException.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + value));
                        // When the permission is not granted, the method returns without dialing
                        // and without asking for the permission, so the tap has no visible effect.
                        if (ActivityCompat.checkSelfPermission(ServiceAcitivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        startActivity(intent);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    };

}
