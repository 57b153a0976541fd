/*
 * Lists the district names from a RegionDistrictBean, one text row for each entry in its data
 * list. Rows are reused through a holder kept in the view tag. The count, the items and the names
 * are all read through getData() on every call, so the bean must hold a non-null data list for as
 * long as the list is shown.
 */
package com.example.administrator.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.shopping.Bean.RegionDistrictBean;
import com.example.administrator.shopping.R;

public class DistrictAdapter extends BaseAdapter{
    private Context mContext;
    private RegionDistrictBean mRegionDistrictBean;
    /**
     * The bean is kept by reference; a change to its data shows only after notifyDataSetChanged.
     */
    public DistrictAdapter(Context context, RegionDistrictBean RegionDistrictBean){
        this.mContext=context;
        this.mRegionDistrictBean=RegionDistrictBean;
    }

    @Override
    public int getCount() {
        return mRegionDistrictBean.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return mRegionDistrictBean.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler=null;
        if (convertView==null){
            viewHodler=new ViewHodler();
            // The province row layout is reused, and its province_name TextView shows the district
            // name.
            convertView=View.inflate(mContext, R.layout.activity_region_province, null);
            viewHodler.mDistrict_name=(TextView) convertView.findViewById(R.id.province_name);
            convertView.setTag(viewHodler);
        }else {
            viewHodler= (ViewHodler) convertView.getTag();
        }
        // The name is read fresh and set on every call, so a recycled row never keeps an older
        // district's text.
        String region_name=mRegionDistrictBean.getData().get(position).getRegion_name();
        viewHodler.mDistrict_name.setText(region_name);
        return convertView;
    }
    /**
     * Caches the single TextView of a row so findViewById runs once per inflated view.
     */
    class ViewHodler{
        private TextView mDistrict_name;
    }
}
