/*
 * Lists provinces from a Province bean, showing each entry's region name in one TextView per row.
 * Recycled rows are reused through a holder stored as the view tag.
 */
package com.example.administrator.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.shopping.Bean.Province;
import com.example.administrator.shopping.R;

public class ProvinceAdapter extends BaseAdapter {
    private Context mContext;
    private Province mProvince;

    public ProvinceAdapter(Context context, Province province) {

        mContext = context;
        mProvince = province;
    }

    @Override
    public int getCount() {
        // The bean's data list is read on every call, so the bean must hold a non-null list before
        // the adapter is attached.
        return mProvince.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return mProvince.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler = null;
        if (convertView == null) {
            viewHodler = new ViewHodler();
            convertView = View.inflate(mContext, R.layout.activity_region_province, null);
            viewHodler.mProvince_name = (TextView) convertView.findViewById(R.id.province_name);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        // The text is set on every bind, not only on inflation, because a recycled row may still
        // show another province's name.
        String region_name = mProvince.getData().get(position).getRegion_name();
        viewHodler.mProvince_name.setText(region_name);
        return convertView;
    }

    class ViewHodler {
        private TextView mProvince_name;
    }
}
