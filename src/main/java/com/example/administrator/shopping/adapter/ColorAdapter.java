/*
 * Supplies colour options to a list, one text row per entry showing that option's attribute value.
 */
package com.example.administrator.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.shopping.Bean.UnifyBean;
import com.example.administrator.shopping.R;

import java.util.List;

public class ColorAdapter extends BaseAdapter {
    private Context mContext;
    private List<UnifyBean.DataBean.ColorBean> mColor;

    /**
     * The list is kept by reference, so edits to it appear once notifyDataSetChanged is called; it
     * must be non-null for getCount.
     */
    public ColorAdapter(Context context, List<UnifyBean.DataBean.ColorBean> color){
        mContext = context;
        mColor = color;
    }

    @Override
    public int getCount() {
        return mColor.size();
    }

    @Override
    public Object getItem(int position) {
        return mColor.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VewHolder vewHolder;
        // Holder created only when a row is inflated; a recycled row takes its holder from the tag
        // and just gets new text.
        if (convertView == null){
            vewHolder = new VewHolder();
            convertView = View.inflate(mContext, R.layout.color_popupwindow_item, null);
            vewHolder.mTextView = convertView.findViewById(R.id.color_tv);
            convertView.setTag(vewHolder);
        }else {
            vewHolder = (VewHolder) convertView.getTag();
        }
        vewHolder.mTextView.setText(mColor.get(position).getAttr_value());
        return convertView;
    }

    class VewHolder{
        private TextView mTextView;
    }
}
