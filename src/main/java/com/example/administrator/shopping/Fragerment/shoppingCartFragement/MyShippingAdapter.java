/*
 * Adapts the shipping list of a ShippingBean for a list view, one row per entry showing its
 * shipping name. Count, items and rows all read getData() at call time, so rows follow whatever
 * the bean holds, and item ids are just positions.
 */
package com.example.administrator.shopping.Fragerment.shoppingCartFragement;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.shopping.Bean.ShippingBean;
import com.example.administrator.shopping.R;

/**
 * 配送方式列表：每行一个配送方式名称
 */
public class MyShippingAdapter extends BaseAdapter {
    private Context mContext;
    private ShippingBean mShippingBean;

    public MyShippingAdapter(Context context, ShippingBean shippingBean) {
        mContext = context;
        mShippingBean = shippingBean;
    }

    @Override
    public int getCount() {
        return mShippingBean.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return mShippingBean.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row view is inflated only when there is none to reuse. getView casts the whole row to
        // a TextView, so the root of item_shipping must be one.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_shipping, null);
        }
        ((TextView) convertView).setText(mShippingBean.getData().get(position).getShipping_name());
        return convertView;
    }
}
