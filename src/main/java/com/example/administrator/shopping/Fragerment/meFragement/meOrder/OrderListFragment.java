/*
 * Base for the order tabs. It loads all orders of AppApplication.UID from the allorder endpoint,
 * parses them with Gson and passes the data list to the subclass's show(), which filters and
 * displays them. A load runs when a subclass creates its view, again whenever the tab becomes
 * visible, and again after a delete that returns retcode 2000. pay() only opens PayActivity with
 * the order number and amount, and the post helper comes from BaseFragment.
 */
package com.example.administrator.shopping.Fragerment.meFragement.meOrder;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.example.administrator.shopping.BaseFragement.BaseFragment;
import com.example.administrator.shopping.Bean.AllorderBean;
import com.example.administrator.shopping.Fragerment.shoppingCartFragement.PayActivity;
import com.example.administrator.shopping.Net.AppApplication;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单标签页：读取用户的全部订单交给show显示；删除订单后、切换到本标签页时重新读取；付款打开支付页面
 */
public abstract class OrderListFragment extends BaseFragment {

    abstract void show(List<AllorderBean.DataEntity> orders);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView() is null before onCreateView has run, so the first load is left to the subclass
        // there.
        if (isVisibleToUser && getView() != null) {
            orderRequest();
        }
    }

    void orderRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", AppApplication.UID);
        post("apicore/index/allorder", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                show(new Gson().fromJson(s, AllorderBean.class).getData());
            }
        });
    }

    void deleteOrder(String order_id) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", order_id);
        post("apicore/index/order_delete", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject obj = new JSONObject(s);
                    Toast.makeText(getActivity(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (obj.getInt("retcode") == 2000) {
                        orderRequest();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    void pay(String order_sn, String amount) {
        Intent intent = new Intent(getActivity(), PayActivity.class);
        intent.putExtra("order_no", order_sn);
        // The amount string is parsed to a double for the extra, so "12.50" becomes 12.5.
        intent.putExtra("amount", Double.parseDouble(amount));
        startActivity(intent);
    }
}
