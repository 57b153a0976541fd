package com.example.administrator.shopping.Fragerment.shoppingCartFragement;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.administrator.shopping.Bean.ShippingBean;

/**
 * Placeholder until its issue is done.
 */
public class MyShippingAdapter extends BaseAdapter {
    public MyShippingAdapter(Context context, ShippingBean shippingBean) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
