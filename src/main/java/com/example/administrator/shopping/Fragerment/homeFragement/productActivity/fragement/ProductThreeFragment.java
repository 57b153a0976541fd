/*
 * Shows a paged goods list for the category stored in AppApplication.CART_ID, requested with type
 * "2". Tapping a row starts UnifyActivity with that row's goods_id. The first page, "0", goes
 * through the Volley queue from onCreateView, and its listener fills data and installs a new
 * adapter. Later pages come from load, which posts through xUtils to the same URL and appends to
 * the same list. Paging state lives in index and page, which are shared between the two paths.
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
 * As the LoadListView's registered callback, this class receives load calls from the list view for
 * more pages.
 */
public class ProductThreeFragment extends BaseFragment implements LoadListView.LoadListerer {


    private LoadListView mListView;
    private String cat_id;
    private String Url= Httpurl.qz+"apicore/Index/get_fenlei_goods";
    private String TAG="ProductThreeFragment";
    private FenleigoodsAdapter adapter;
    private List<FenleigoodsBean.DataEntity> data;
    /**
     * Page counter that starts at 0. Before each request it is written into page as a string, so
     * index 1 becomes "1".
     */
    private int index=0;
    private String type;
    private String page;
    private ImageView iv_unfenlei;
    private RelativeLayout layout_no;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=View.inflate(getActivity(), R.layout.fenleifragment,null);
        // Read once when the view is inflated. All requests from this view then send this category
        // value.
        cat_id= AppApplication.CART_ID;
        type="2";
        index=0;
        page=""+index;

        mListView= (LoadListView) view.findViewById(R.id.fenlei_listview);
        iv_unfenlei= (ImageView) view.findViewById(R.id.iv_unfenlei);
        layout_no = (RelativeLayout) view.findViewById(R.id.layout_nomsg);
        // The ListView swaps in iv_unfenlei whenever the adapter reports no items.
        mListView.setEmptyView(iv_unfenlei);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the row through the ListView from the adapter, which holds
                // FenleigoodsBean.DataEntity objects from data.
                FenleigoodsBean.DataEntity dataEntities = (FenleigoodsBean.DataEntity) parent.getItemAtPosition(position);
                String goods_id = dataEntities.getGoods_id();
                Intent intent=new Intent(getActivity(), UnifyActivity.class);
                // Only the goods_id string is passed on to the detail activity.
                intent.putExtra("goods_id",goods_id);
                startActivity(intent);
            }
        });
        mListView.setInterface(this);
        // Must exist before the request below completes, since the listener appends into it.
        data = new ArrayList<>();
        ProductThreeRequest();
        return view;
    }
    private void ProductThreeRequest(){
        RequestQueue mQueue = AppApplication.getRequestQueue(getActivity());
        // listener and errorlistener are field initializers, so they are set before onCreateView
        // runs this.
        MyStringRequest   stringRequest = new MyStringRequest(Request.Method.POST,Url, listener, errorlistener) {
            // Volley calls this while building the body, so page, cat_id and type are read at
            // send time, not at construction.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();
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
                FenleigoodsBean fenleigoodsBean = new Gson().fromJson(s, FenleigoodsBean.class);
                // Only retcode 2000 contributes rows. For any other code, data keeps its current
                // contents and the code below still runs.
                if (fenleigoodsBean.getRetcode()==2000){
                    data.addAll(fenleigoodsBean.getData());
                }
                // layout_no becomes visible only when data holds no rows after this reply, and is
                // hidden otherwise.
                if(data.size() == 0){
                    layout_no.setVisibility(View.VISIBLE);
                }else {
                    layout_no.setVisibility(View.GONE);
                }
                // Each first-page reply builds a new adapter over data. load depends on this
                // instance for its refresh.
                adapter = new FenleigoodsAdapter(data,mListView.getContext());
                mListView.setAdapter(adapter);
            }
        }
    };

    Response.ErrorListener errorlistener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            // Errors on the first page are logged and nothing else happens.
            Log.d(TAG, "服务器返回异常arg0" +arg0);
        }
    };
    @Override
    public void load() {
        //加载下一页
        index++;
        page=""+index;
        // Uses the same endpoint and fields as the first page, with page increased, for example
        // "1" on the first load.
        RequestParams params = new RequestParams(Url);
        params.addBodyParameter("cat_id",cat_id);
        params.addBodyParameter("page",page);
        params.addBodyParameter("type",type);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // If retcode is missing or is not numeric, getInt throws and control goes to
                    // the catch below.
                    int retcode=jsonObject.getInt("retcode");
                    if (retcode==2000){
                        //说明 还有数据
                        FenleigoodsBean fenleigoodsBean = new Gson().fromJson(result, FenleigoodsBean.class);
                        data.addAll(fenleigoodsBean.getData());
                        // The adapter shares the data list, so this refresh is enough to show the
                        // new rows.
                        adapter.notifyDataSetChanged();
                        mListView.loadingComplete();
                    }else{
                        //说明是最后一页
                        mListView.loadingComplete();
                        Toast.makeText(mListView.getContext(), "已经是最后一页", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure still closes the loading state, just like the success branch
                    // and the branch that shows the toast.
                    mListView.loadingComplete();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls back the increment so that a retry asks for the same page. For example, if
                // index 3 fails, index returns to 2 and the next load sends "3".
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
