/*
 * Lists the cities held in a RegionCityBean, one text row per entry showing its region name.
 */
package com.example.administrator.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.shopping.Bean.RegionCityBean;
import com.example.administrator.shopping.R;

public class CityAdapter extends BaseAdapter {
    private Context mContext;
    private RegionCityBean  mRegionCityBean;

    /**
     * Only the bean is kept; count, items and row text all call getData() each time, so the bean
     * and its data must be non-null.
     */
    public CityAdapter(Context context, RegionCityBean province){
        mContext = context;
        this.mRegionCityBean =province;
    }

    @Override
    public int getCount() {
        return mRegionCityBean.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return mRegionCityBean.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;
        // A holder is made only for a newly inflated row; recycled rows get it back from the tag.
        // City rows reuse the province row layout and its province_name text view.
        if (convertView == null){
            viewHodler = new ViewHodler();
            convertView = View.inflate(mContext, R.layout.activity_region_province,null);
            viewHodler.mCity_name = convertView.findViewById(R.id.province_name);
            convertView.setTag(viewHodler);
        }else {
            viewHodler = (ViewHodler) convertView.getTag();

        }
        viewHodler.mCity_name.setText(mRegionCityBean.getData().get(position).getRegion_name());
        return convertView;
    }

    class ViewHodler{
        private TextView mCity_name ;
    }
}
