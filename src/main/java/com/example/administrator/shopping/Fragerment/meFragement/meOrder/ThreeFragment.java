/*
 * Shows only orders whose pay_status is "2", each one expanded to its goods, using the shared
 * order loading of OrderListFragment.
 */
package com.example.administrator.shopping.Fragerment.meFragement.meOrder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.example.administrator.shopping.Bean.AllorderBean;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.adapter.Allorder_pgAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约情况：已付款的订单和它们的商品
 */
public class ThreeFragment extends OrderListFragment {
    private ExpandableListView mListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListView = (ExpandableListView) inflater.inflate(R.layout.order_expandable, container, false);
        // Loads once when the view is created; later loads come from visibility changes.
        orderRequest();
        return mListView;
    }

    @Override
    void show(List<AllorderBean.DataEntity> orders) {
        // Groups and children are filled in the same pass, so paid and children always cover the
        // same orders.
        List<AllorderBean.DataEntity> paid = new ArrayList<>();
        Map<String, List<AllorderBean.DataEntity.OrderGoodsEntity>> children = new HashMap<>();
        for (AllorderBean.DataEntity order : orders) {
            if (order.getPay_status().equals("2")) {
                paid.add(order);
                children.put(order.getOrder_id(), order.getOrder_goods());
            }
        }
        // A new adapter is set on every load, so the list is rebuilt rather than updated; each
        // group is then expanded once.
        mListView.setAdapter(new Allorder_pgAdapter(paid, children, getActivity()));
        for (int i = 0; i < paid.size(); i++) {
            mListView.expandGroup(i);
        }
    }
}
