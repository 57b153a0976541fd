/*
 * Shows a paged list of goods for the category in AppApplication.CART_ID, requested with type "0".
 * Tapping a row opens UnifyActivity with that row's goods_id. onCreateView binds the views and
 * sends page "0" through the shared Volley queue, and the listener turns the reply into data plus
 * a new adapter. Each later load call posts the next page through xUtils to the same URL and
 * appends the returned rows to that list. The index and page fields carry the paging state between
 * these two request paths.
 */
package com.example.administrator.shopping.Fragerment.homeFragement.productActivity.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.administrator.shopping.BaseFragement.BaseFragment;
import com.example.administrator.shopping.Bean.FenleigoodsBean;
import com.example.administrator.shopping.Fragerment.homeFragement.UnifyActivity;
import com.example.administrator.shopping.Net.AppApplication;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.Utils.Httpurl;
import com.example.administrator.shopping.Utils.LoadListView;
import com.example.administrator.shopping.Utils.MyStringRequest;
import com.example.administrator.shopping.adapter.FenleigoodsAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements the LoadListView callback so that the list view can trigger load for the following
 * page.
 */
public class ProductOneFragment extends BaseFragment implements LoadListView.LoadListerer {

    private LoadListView mListView;
    private String cat_id;
    private String Url= Httpurl.qz+"apicore/Index/get_fenlei_goods";
    private String TAG="ProductOneFragment";
    private FenleigoodsAdapter adapter;
    private List<FenleigoodsBean.DataEntity> data;
    /**
     * Zero-based page number. Each request first copies it into page as text, so index 0 is sent
     * as "0".
     */
    private int index=0;
    private String type;
    private String page;
    private ImageView iv_unfenlei;
    private RelativeLayout layout_no;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=View.inflate(getActivity(), R.layout.fenleifragment,null);
        // Captured once when the view is built. Both the first request and every load call send
        // this value.
        cat_id=AppApplication.CART_ID;
        type="0";
        index=0;
        page=""+index;
        mListView= (LoadListView) view.findViewById(R.id.fenlei_listview);
        iv_unfenlei= (ImageView) view.findViewById(R.id.iv_unfenlei);
        layout_no = (RelativeLayout) view.findViewById(R.id.layout_nomsg);
        // While the adapter has no items, the ListView shows iv_unfenlei instead of rows.
        mListView.setEmptyView(iv_unfenlei);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row object comes from the adapter through the ListView, and is cast to the
                // bean type that the adapter was built with.
                FenleigoodsBean.DataEntity dataEntities = (FenleigoodsBean.DataEntity) parent.getItemAtPosition(position);
                String goods_id = dataEntities.getGoods_id();
                Intent intent=new Intent(getActivity(), UnifyActivity.class);
                // The next screen receives the product only as the goods_id string extra.
                intent.putExtra("goods_id",goods_id);
                startActivity(intent);
            }
        });
        mListView.setInterface(this);

        // Allocated before the first request goes out, because the listener appends into it.
        data = new ArrayList<>();
        ProductOneRequest();
        return view;
    }
    private void ProductOneRequest(){
        RequestQueue mQueue = AppApplication.getRequestQueue(getActivity());
        // The listener fields are initialised with the fragment object, so they are ready before
        // onCreateView reaches this point.
        MyStringRequest   stringRequest = new MyStringRequest(Request.Method.POST,Url, listener, errorlistener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();
                Log.e("11111", "2getParams: cat_id=="+cat_id );
                params.put("cat_id",cat_id);
                params.put("page",page);
                params.put("type",type);
                return params;
            }
        };
        mQueue.add(stringRequest);
    }

    Response.Listener listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {

            if (s!=null){
                Log.e("11111", "onResponse: " + s  );
                FenleigoodsBean fenleigoodsBean = new Gson().fromJson(s, FenleigoodsBean.class);
                // Rows are appended only for retcode 2000. For any other code, the empty check and
                // adapter creation still run on the data already held.
                if (fenleigoodsBean.getRetcode()==2000){
                    data.addAll(fenleigoodsBean.getData());
                }
                // layout_no is shown only when no rows have arrived at all, for example after a
                // first reply with a code other than 2000.
                if(data.size() == 0){
                    layout_no.setVisibility(View.VISIBLE);
                }else {
                    layout_no.setVisibility(View.GONE);
                }
                // A new adapter replaces any earlier one on each first-page reply. load calls
                // notifyDataSetChanged on this one.
                adapter = new FenleigoodsAdapter(data,mListView.getContext());
                mListView.setAdapter(adapter);
            }
        }
    };

    Response.ErrorListener errorlistener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            // First-page errors are only written to the log.
            Log.d(TAG, "服务器返回异常arg0" +arg0);
        }
    };
    @Override
    public void load() {


        //加载下一页
        index++;
        page=""+index;
        // Form-body POST with the same three fields as the first page, but page is now one higher,
        // for example "1" on the first call.
        RequestParams params = new RequestParams(Url);
        params.addBodyParameter("cat_id",cat_id);
        params.addBodyParameter("page",page);
        params.addBodyParameter("type",type);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // getInt throws JSONException when retcode is missing or is not a number. The
                    // catch below handles that case.
                    int retcode=jsonObject.getInt("retcode");
                    if (retcode==2000){
                        //说明 还有数据
                        FenleigoodsBean fenleigoodsBean = new Gson().fromJson(result, FenleigoodsBean.class);
                        data.addAll(fenleigoodsBean.getData());
                        // Works because the adapter holds this same data list, which has just
                        // grown.
                        adapter.notifyDataSetChanged();
                        mListView.loadingComplete();
                    }else{
                        //说明是最后一页
                        mListView.loadingComplete();
                        Toast.makeText(mListView.getContext(), "已经是最后一页", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Closes the loading state even when the reply cannot be parsed, so each
                    // branch ends the same way.
                    mListView.loadingComplete();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Undoes the increment so that a retry asks for the failed page. After index 2
                // fails, index is back to 1 and the next load sends "2".
                index--;
                mListView.loadingComplete();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });



    }
}
