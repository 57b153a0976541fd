/*
 * Loads delivery methods from the server and returns the one the user taps to the caller. onCreate
 * queues a POST with an empty parameter map, then init binds the back button and the list. The
 * response listener parses the reply into shippingBean and sets the list adapter. Tapping a row
 * returns that entry's shipping_name with RESULT_OK and finishes; the back button finishes without
 * setting a result.
 */
package com.example.administrator.shopping.Fragerment.shoppingCartFragement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.administrator.shopping.Bean.ShippingBean;
import com.example.administrator.shopping.Net.AppApplication;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.Utils.FastJsonUtils;
import com.example.administrator.shopping.Utils.Httpurl;

import java.util.HashMap;
import java.util.Map;

/**配送方式
 *
 */
public class ShippingActivity extends FragmentActivity implements View.OnClickListener {

    private ListView mListView;
    private ImageButton mBack;
    private String Url = Httpurl.qz + "apicore/index/express_delivery";
    private String TAG = ShippingActivity.class.getSimpleName();
    private ShippingBean shippingBean;
    /**
     * Written only by the item click handler, just before the value is put into the result intent.
     */
    public String shipping_name;


    @Override
   public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping);
        // listener and errorlistener are instance-field initialisers, so they already exist when
        // the request is built here, before init binds mListView.
        ShippingRequest();
        init();
    }

    /**
     * 获取数据
     */
    private void ShippingRequest() {

        final RequestQueue mQueue = AppApplication.getRequestQueue(this);
        // A POST with an empty form body; getParams builds a new empty map each time Volley asks
        // for it.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url, listener, errorlistener){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //添加集合来装参数集合
                Map<String, String> params = new HashMap<>();

                return params;
            }
        };
        mQueue.add(stringRequest);

    }

    private void init() {

        mBack = (ImageButton) findViewById(R.id.shipping_back);
        mBack.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.shipping_listview);


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 // position indexes shippingBean's data list directly, so the rows must appear in
                 // the same order as that list; taps are only possible after onResponse has set an
                 // adapter.
                 shipping_name = shippingBean.getData().get(position).getShipping_name();
                Intent intent = new Intent();
                intent.putExtra("shipping_name", shipping_name);
                // ConfirmActivity reads this extra under request code 112.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shipping_back://返回
            finish();
            break;
            default:
                break;
        }
    }

    Response.ErrorListener errorlistener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError arg0) {
            // A failed request only logs and shows a toast; the list stays empty, and the back
            // button is the only way out.
            Log.d(TAG, "服务器返回异常arg0" + arg0);
            Toast.makeText(ShippingActivity.this, "服务器异常",
                    Toast.LENGTH_SHORT).show();
        }
    };
    Response.Listener<String> listener = new Response.Listener<String>() {

        @Override
        public void onResponse(String s) {
            // A parse failure is caught and printed, leaving shippingBean as it was and the list
            // without an adapter.
            if (s != null) {
                try {
                    shippingBean = FastJsonUtils.ParserData(s, ShippingBean.class, null);
                    mListView.setAdapter(new MyShippingAdapter(getApplication(),shippingBean));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };

}
