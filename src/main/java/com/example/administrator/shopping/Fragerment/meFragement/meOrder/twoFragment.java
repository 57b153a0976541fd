/*
 * Shows orders with pay_status "0" in a SlidingListView, one row per order showing its first goods
 * name, and lets the user check one row and pay for it. Unlike the other tabs it keeps one list
 * and one adapter for the fragment's whole life: show() refills that list in place and notifies
 * the adapter. Delete goes through the shared deleteOrder, which reloads the tab.
 */
package com.example.administrator.shopping.Fragerment.meFragement.meOrder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.administrator.shopping.Bean.AllorderBean;
import com.example.administrator.shopping.Bean.DaifukuanItembean;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.Utils.SlidingListView;
import com.example.administrator.shopping.adapter.DaifukuanItemListViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 待付款：未付款的订单，侧滑删除，勾选一个去付款
 */
public class twoFragment extends OrderListFragment {
    private List<DaifukuanItembean> list = new ArrayList<>();
    private DaifukuanItemListViewAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_daifukuan, container, false);
        // The last argument is 80dp converted to pixels, e.g. 160 at density 2.0. The adapter is
        // built while the list is still empty.
        adapter = new DaifukuanItemListViewAdapter(getActivity(), list, (int) (80 * getResources().getDisplayMetrics().density));
        adapter.setDetele(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteOrder(list.get((Integer) v.getTag()).getOrder_id());
            }
        });
        //只勾选一个订单
        adapter.setXuanzhong(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking a row unchecks all the others, so at most one row stays checked.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setChecked(i == (Integer) v.getTag());
                }
                adapter.notifyDataSetChanged();
            }
        });
        ((SlidingListView) view.findViewById(R.id.daifukuan_lv)).setAdapter(adapter);
        view.findViewById(R.id.daifukuan_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pays the first checked row and stops; if no row is checked, it asks the user to
                // choose one.
                for (DaifukuanItembean bean : list) {
                    if (bean.isChecked()) {
                        pay(bean.getOrder_sn(), bean.getPrice());
                        return;
                    }
                }
                Toast.makeText(getActivity(), "请选择订单", Toast.LENGTH_SHORT).show();
            }
        });
        orderRequest();
        return view;
    }

    @Override
    void show(List<AllorderBean.DataEntity> orders) {
        // Clearing first drops the rows from the previous load, so repeated loads do not pile up.
        list.clear();
        for (AllorderBean.DataEntity order : orders) {
            if (order.getPay_status().equals("0")) {
                list.add(new DaifukuanItembean(order.getOrder_id(), order.getOrder_sn(),
                        order.getOrder_goods().get(0).getGoods_name(), order.getOrder_amount()));
            }
        }
        adapter.notifyDataSetChanged();
    }
}
