/*
 * Shows every order of the user as an expandable list, with orders as groups and their goods as
 * children, and expands all groups after each load. It uses the request, delete and pay helpers of
 * OrderListFragment. The adapter's delete and pay buttons are wired to those helpers through each
 * button's row tag.
 */
package com.example.administrator.shopping.Fragerment.meFragement.meOrder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.example.administrator.shopping.Bean.AllorderBean;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.adapter.AllorderAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全部订单：每个订单下列出它的商品；未付款的订单可删除、可去支付
 */
public class OneFragment extends OrderListFragment {
    private ExpandableListView mListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListView = (ExpandableListView) inflater.inflate(R.layout.order_expandable, container, false);
        // The first load starts here, since setUserVisibleHint skips loading while getView() is
        // still null.
        orderRequest();
        return mListView;
    }

    @Override
    void show(final List<AllorderBean.DataEntity> orders) {
        // Children are keyed by order_id; if two orders had the same id, only the later goods list
        // would be kept.
        Map<String, List<AllorderBean.DataEntity.OrderGoodsEntity>> children = new HashMap<>();
        for (AllorderBean.DataEntity order : orders) {
            children.put(order.getOrder_id(), order.getOrder_goods());
        }
        AllorderAdapter adapter = new AllorderAdapter(orders, children, getActivity());
        adapter.setDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteOrder(orders.get((Integer) v.getTag()).getOrder_id());
            }
        });
        //等待支付
        adapter.setProorder(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllorderBean.DataEntity order = orders.get((Integer) v.getTag());
                pay(order.getOrder_sn(), order.getOrder_amount());
            }
        });
        mListView.setAdapter(adapter);
        // Groups are expanded after setAdapter, once per order, so every group starts open.
        for (int i = 0; i < orders.size(); i++) {
            mListView.expandGroup(i);
        }
    }
}
