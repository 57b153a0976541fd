/*
 * Lists the signed-in user's favourite goods, opens a goods page when a row is tapped, and removes
 * a favourite through its delete button. Both network calls go through post(), which sends user_id
 * from AppApplication.UID and goods_id when one is given. A successful delete removes the row from
 * data and calls notifyDataSetChanged instead of reloading the list.
 */
package com.example.administrator.shopping.Fragerment.meFragement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.administrator.shopping.Bean.ShoucangBean;
import com.example.administrator.shopping.Fragerment.homeFragement.UnifyActivity;
import com.example.administrator.shopping.Net.AppApplication;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.Utils.FastJsonUtils;
import com.example.administrator.shopping.Utils.Httpurl;
import com.example.administrator.shopping.Utils.MyStringRequest;
import com.example.administrator.shopping.adapter.ShoucangAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏：点击打开商品，删除取消收藏
 */
public class ShoucangActivity extends FragmentActivity {
    private ListView mListView;
    /**
     * Filled by the collect_list reply; taps and deletes index it by list position.
     */
    private List<ShoucangBean.DataEntity> data;
    private ShoucangAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoucang);
        findViewById(R.id.shoucang_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.shoucang_listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ShoucangActivity.this, UnifyActivity.class);
                intent.putExtra("goods_id", data.get(position).getGoods_id());
                startActivity(intent);
            }
        });
        post("apicore/index/collect_list", null, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // FastJsonUtils parses the whole reply into a ShoucangBean, and only its data list
                // is kept.
                data = FastJsonUtils.ParserData(s, ShoucangBean.class, null).getData();
                adapter = new ShoucangAdapter(data, ShoucangActivity.this);
                adapter.setDetele(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delete button's tag is read as its row position, so the adapter has
                        // to tag each button with an Integer.
                        delete((Integer) v.getTag());
                    }
                });
                mListView.setAdapter(adapter);
            }
        });
    }

    private void delete(final int position) {
        // goods_id is taken from the row before the request is sent, and position is captured for
        // use when the reply arrives.
        post("apicore/index/collect_delete", data.get(position).getGoods_id(), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject obj = new JSONObject(s);
                    Toast.makeText(ShoucangActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                    // Here retcode is read with getInt; on 2000 the row at the captured position
                    // is removed.
                    if (obj.getInt("retcode") == 2000) {
                        data.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //goods_id为null时只发user_id
    private void post(String url, final String goods_id, Response.Listener<String> listener) {
        // Each call posts to Httpurl.qz plus the given path. Any Volley error shows one generic
        // toast, so the caller's listener only sees replies that arrive.
        AppApplication.getRequestQueue(this).add(new MyStringRequest(Request.Method.POST, Httpurl.qz + url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(ShoucangActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley asks for params when it builds the body, so UID is read at send time
                // rather than when post() is called.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", AppApplication.UID);
                if (goods_id != null) {
                    params.put("goods_id", goods_id);
                }
                return params;
            }
        });
    }
}
