/*
 * Manages the current user's shipping addresses. It loads them with a Volley POST keyed by
 * AppApplication.UID, shows them through MyListAdapter, and handles the adapter's per-row controls
 * in onClick, where the view tag is the row index into list. Setting the default and deleting go
 * through xUtils posts and change the local list only when the reply's retcode is "2000". The list
 * reloads in onResume and after the add screen returns OK, and editing opens RedactSiteAcitivity
 * with the row's fields. When started with type 0, the screen acts as a picker that posts the
 * tapped address on EventBus and closes.
 */
package com.example.administrator.shopping.Fragerment.meFragement.personalData;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.administrator.shopping.Bean.ShowSiteBean;
import com.example.administrator.shopping.Net.AppApplication;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.Utils.FastJsonUtils;
import com.example.administrator.shopping.Utils.Httpurl;
import com.example.administrator.shopping.adapter.MyListAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShippingAddressAcitivity extends FragmentActivity implements View.OnClickListener {
    private ListView mListView;
    private ShowSiteBean mShowSiteBean;
    /**
     * Rows shown by the adapter. It is replaced with the bean's data on each load, and before the
     * first load it holds the empty list from init, so the size check works before any data
     * arrives.
     */
    private List<ShowSiteBean.DataBean> list;
    private ImageButton mBack;
    private Button mButton;
    private String Url = Httpurl.qz + "apicore/Index/address";
    public String TAG = "ShippingAddressAcitivity";
    private ImageView iv_disjiazai;

    private String DeleteUrl = Httpurl.qz + "apicore/Index/delete_address";
    private MyListAdapter myListAdapter;
    private String defaultUrl = Httpurl.qz + "apicore/index/myaddress";
    /**
     * Defaults to 1 when the extra is absent; only 0 turns on picker mode.
     */
    private int type;
    private String user_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shippingaddress);
        init();
        showSite();
    }

    private void init() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 1);
        iv_disjiazai = (ImageView) findViewById(R.id.iv_disjiazai);
        mListView = (ListView) findViewById(R.id.shippingaddress_listview);
        // The empty view shows whenever the adapter is missing or has no rows, including before
        // the first response.
        mListView.setEmptyView(iv_disjiazai);
        if (type == 0) {
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    List<ShowSiteBean.DataBean> data = mShowSiteBean.getData();
                    // Subscribers registered for ShowSiteBean.DataBean receive the picked address;
                    // the position indexes the bean's data as last loaded.
                    EventBus.getDefault().post(data.get(position));
                    finish();
                }
            });
        }
        mBack = (ImageButton) findViewById(R.id.address_back);
        mBack.setOnClickListener(this);
        mButton = (Button) findViewById(R.id.add_button);
        mButton.setOnClickListener(this);
        list = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        // Row controls carry their row index as an Integer tag; the back and add buttons ignore
        // it.
        Object tag = v.getTag();
        switch (v.getId()) {
            case R.id.address_back:
                finish();
                break;
            case R.id.add_button:
                // The cap counts loaded rows: with three addresses a toast appears and the add
                // screen is not opened.
                if (list.size() == 3) {
                    Toast.makeText(this, "最多设置3条地址", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Code 927 is checked in onActivityResult to reload after a successful add.
                startActivityForResult(new Intent(this, AddSiteAcitivity.class),927);
                break;
            case R.id.shoppingaddress_checkbox:
                int tag1 = (Integer) tag;
                setDefaultAdd(tag1);
                break;
            case R.id.bj_rl:
                int tag2bj = (Integer) tag;
                redact(list.get(tag2bj));
                break;
            case R.id.sc_rl:
                int tag3sc = (Integer) tag;
                deleteAdd(tag3sc);
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server to make one address the default, then mirrors that locally. On retcode
     * "2000" every row's defaults flag becomes "0" and the chosen row's becomes "1", so with three
     * rows and row 1 chosen the flags read 0, 1, 0.
     */
    private void setDefaultAdd(final int position) {
        RequestParams params = new RequestParams(defaultUrl);
        params.addBodyParameter("address_id", list.get(position).getAddress_id());
        params.addBodyParameter("user_id", AppApplication.UID);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A reply without retcode throws JSONException, which is caught and printed,
                    // and the list stays unchanged.
                    if (jsonObject.getString("retcode").equals("2000")) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setDefaults("0");
                        }
                        list.get(position).setDefaults("1");
                        myListAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network failures leave the list and its flags unchanged.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    private void deleteAdd(final int position) {
        RequestParams params = new RequestParams(DeleteUrl);
        // Only address_id is sent for a delete, while setting a default also sends user_id.
        params.addBodyParameter("address_id", list.get(position).getAddress_id());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The row is removed only when the server reports the delete done.
                try {
                    if (new JSONObject(result).getString("retcode").equals("2000")) {
                        // Removes the row by the index captured at click time.
                        list.remove(position);
                        myListAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    Response.ErrorListener errorlistener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            Log.d(TAG, "服务器返回异常arg0" + arg0);
        }
    };
    Response.Listener listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            // A null body is skipped, so the list keeps its current rows.
            if (response != null) {
                try {
                    mShowSiteBean = FastJsonUtils.ParserData(response, ShowSiteBean.class, getApplication());
                    //设置适配器
                    ListViewShow(mShowSiteBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    // 触发onActivityResult 刷新方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the add screen triggers a reload; a cancelled add leaves the list
        // as it is.
        if(requestCode==927&&resultCode==RESULT_OK)
            showSite();

    }
    private void showSite() {
        RequestQueue mQueue = AppApplication.getRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url, listener, errorlistener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", AppApplication.UID);
                return params;
            }
        };
        mQueue.add(stringRequest);
    }

    private void ListViewShow(ShowSiteBean mShowSiteBean) {
        // list is swapped for the new data so that later tag indexes refer to the rows this
        // adapter shows.
        list = mShowSiteBean.getData();
        myListAdapter = new MyListAdapter(getApplication(), mShowSiteBean);
        mListView.setAdapter(myListAdapter);
        // The activity is the click listener for each row's delete, edit and default controls, so
        // their taps arrive in onClick.
        myListAdapter.setDetele(this);
        myListAdapter.setEdits(this);
        myListAdapter.setChecked(this);
    }

    /**
     * Copies the row's fields into extras for the edit screen. The screen is started without
     * asking for a result, so the reload in onResume picks up any change.
     */
    private void redact(ShowSiteBean.DataBean dataBean) {
        Intent intent = new Intent();
        intent.putExtra("consignee", dataBean.getConsignee());
        intent.putExtra("mobile", dataBean.getMobile());
        intent.putExtra("Address", dataBean.getAddress());
        intent.putExtra("address_id", dataBean.getAddress_id());
        intent.putExtra("province", dataBean.getProvince());
        intent.putExtra("province_name", dataBean.getProvince_name());
        intent.putExtra("city", dataBean.getCity());
        intent.putExtra("city_name", dataBean.getCity_name());
        intent.putExtra("district", dataBean.getDistrict());
        intent.putExtra("district_name", dataBean.getDistrict_name());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent.setClass(this, RedactSiteAcitivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate as well as on every return to this screen, so each return reloads
        // from the server and rebuilds the adapter.
        showSite();
    }
}
