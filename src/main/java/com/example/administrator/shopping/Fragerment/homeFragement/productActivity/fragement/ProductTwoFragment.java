/*
 * Shows a paged list of goods for one category. onCreateView resets paging, wires up the list and
 * sends the first page request through the shared Volley queue. That request's listener builds the
 * adapter over the shared data list. Later pages come from load(), which the LoadListView calls.
 * It posts the same cat_id, page and type form with xUtils, appends to the same list and refreshes
 * the existing adapter, so load() relies on the first response having installed that adapter.
 * Tapping a row opens UnifyActivity with that item's goods_id.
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
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ProductTwoFragment extends BaseFragment implements LoadListView.LoadListerer {

    private String TAG = "ProductTwoFragment";
    private LoadListView mListView;

    /**
     * Endpoint for the first page and for every later page, built from the Httpurl.qz prefix.
     */
    private String Url = Httpurl.qz+ "apicore/Index/get_fenlei_goods";

    private List<FenleigoodsBean.DataEntity> data;
    private ImageView iv_unfenlei;

    private FenleigoodsAdapter adapter;

    /**
     * Page counter, with page holding its string form for the request body. It starts at 0 for the
     * first request and goes up by one on each load().
     */
    private int index = 0;
    private String page,type,cat_id;
    private RelativeLayout layout_no;
    /**
     * cat_id is read from AppApplication.CART_ID only here, so the category stays fixed for this
     * view's lifetime. type is set to "1" and never changed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fenleifragment, null);
        cat_id = AppApplication.CART_ID;
        type = "1";
        index = 0;
        page = index + "";
        /**
         * 初始化控件
         */
        mListView = (LoadListView) view.findViewById(R.id.fenlei_listview);
        iv_unfenlei = (ImageView) view.findViewById(R.id.iv_unfenlei);
        layout_no = (RelativeLayout)view.findViewById(R.id.layout_nomsg);
        // The list shows iv_unfenlei in its place whenever its adapter is missing or empty.
        // layout_no is toggled separately by the first response.
        mListView.setEmptyView(iv_unfenlei);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is built over data, so each item is one of the
                // FenleigoodsBean.DataEntity objects the listeners appended.
                FenleigoodsBean.DataEntity dataEntities = (FenleigoodsBean.DataEntity) parent.getItemAtPosition(position);
                String goods_id = dataEntities.getGoods_id();
                Intent intent = new Intent(getActivity(), UnifyActivity.class);
                intent.putExtra("goods_id",goods_id);
                startActivity(intent);
            }
        });
        // Registers this fragment so the list calls load() when it wants the next page.
        mListView.setInterface(this);
        // Created before the request so the listener has a list to append to. Both request paths
        // add to this same list.
        data = new ArrayList<>();
        ProductTwoRequest();
        return view;
    }


    Response.Listener listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            // A retcode other than 2000 adds nothing, so the no-message layout appears when the
            // first page is empty or rejected. A new adapter is set on every response.
            if (s != null) {
                FenleigoodsBean fenleigoodsBean = new Gson().fromJson(s, FenleigoodsBean.class);
                if(fenleigoodsBean.getRetcode()==2000){
                    data.addAll(fenleigoodsBean.getData());
                }
                if(data.size() == 0){
                    layout_no.setVisibility(View.VISIBLE);
                }else{
                    layout_no.setVisibility(View.GONE);
                }
                adapter=new FenleigoodsAdapter(data,mListView.getContext());
                mListView.setAdapter(adapter);
            }
        }
    };

    Response.ErrorListener errorlistener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            Log.d(TAG, "服务器返回异常arg0" + arg0);
        }
    };

    /**
     * Volley网络请求
     */
    private void ProductTwoRequest() {

        RequestQueue mQueue = AppApplication.getRequestQueue(getActivity());


        //发送 post请求
        MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST, Url, listener, errorlistener) {
            // 发送请求参数
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("cat_id",cat_id );
                params.put("page",page );
                params.put("type",type );
                return params;
            }
        };
        // 将此stringRequest请求添加到mQueue中
        mQueue.add(stringRequest);

    }

    @Override
    public void load() {
        // Advances the page before sending. For example, after the first request for page 0, the
        // first load() asks for page 1.
        index ++;
        page = index + "";
        RequestParams params = new RequestParams(Url);
        params.addBodyParameter("cat_id",cat_id );
        params.addBodyParameter("page",page );
        params.addBodyParameter("type",type );

        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject res = new JSONObject(result);
                    int retcode = res.getInt("retcode");
                    // Any retcode other than 2000 is treated as the end of the pages.
                    // loadingComplete runs on every branch, including a parse failure, so the list
                    // leaves its loading state.
                    if(retcode == 2000){
                        FenleigoodsBean fenleigoodsBean = new Gson().fromJson(result, FenleigoodsBean.class);
                        data.addAll(fenleigoodsBean.getData());
                        // Refreshes the adapter that the first response installed; the new rows
                        // are already in its data list.
                        adapter.notifyDataSetChanged();
                        mListView.loadingComplete();
                    }else{
                        mListView.loadingComplete();
                        Toast.makeText(mListView.getContext(), "已经是最后一页", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mListView.loadingComplete();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls the counter back after a failed request, so the next load() asks for the
                // same page again.
                index --;
                mListView.loadingComplete();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
