/*
 * Shows the installation services for one goods and hands the chosen one back to the calling
 * screen. onCreate wires the back button and the row click, then posts goods_id from the starting
 * intent to the install endpoint through the shared Volley queue. The reply's data array becomes
 * maps with install_id, name and a ￥-prefixed price, and a SimpleAdapter binds name and price to
 * each row. Tapping a row returns its install_id with RESULT_OK and closes; the back button closes
 * without setting a result, leaving Android's default cancelled result.
 */
package com.example.administrator.shopping.Fragerment.homeFragement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.administrator.shopping.Net.AppApplication;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.Utils.Httpurl;
import com.example.administrator.shopping.Utils.MyStringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上门安装服务：列出goods_id商品的安装服务，选中的以"install_id"返回
 */
public class InstallActivity extends FragmentActivity {
    private ImageButton mBack;
    private ListView mListView;
    /**
     * Shared by the response handler and the click listener: a row position indexes straight into
     * this list, so rows must be appended in adapter order.
     */
    private List<Map<String, String>> list = new ArrayList<>();
    private String Url = Httpurl.qz + "apicore/index/install";
    private String TAG = "InstallActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install);
        mBack = (ImageButton) findViewById(R.id.install_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.install_listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Position maps one-to-one onto list because the adapter is built from this same
                // list.
                intent.putExtra("install_id", list.get(position).get("install_id"));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        installRequest();
    }

    private void installRequest() {
        MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    // A missing key or non-array data throws JSONException, caught below; rows
                    // added before the throw stay in list, but the adapter is not set.
                    JSONArray data = new JSONObject(s).getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        Map<String, String> map = new HashMap<>();
                        map.put("install_id", item.getString("install_id"));
                        map.put("name", item.getString("name"));
                        // Only the shown value gets the ￥ prefix; install_id stays bare for the
                        // result. For example, a price of 50 shows as ￥50.
                        map.put("price", "￥" + item.getString("price"));
                        list.add(map);
                    }
                    // Built once, after the whole array is read, mapping keys name and price to
                    // the two text views of item_install.
                    mListView.setAdapter(new SimpleAdapter(InstallActivity.this, list, R.layout.item_install,
                            new String[]{"name", "price"}, new int[]{R.id.install_name, R.id.install_price}));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Failures are only logged, leaving the list empty.
                Log.d(TAG, "服务器返回异常arg0" + arg0);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Read when Volley builds the body, from the extra the caller put in the starting
                // intent.
                params.put("goods_id", getIntent().getStringExtra("goods_id"));
                return params;
            }
        };
        AppApplication.getRequestQueue(this).add(stringRequest);
    }
}
