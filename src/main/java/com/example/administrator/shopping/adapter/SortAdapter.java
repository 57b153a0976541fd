/*
 * Lists cities from SortModel rows that must already be grouped by the first character of their
 * sort letters. getView shows the letter header only on the row that getPositionForSection finds
 * first for that character, so every other row of the group hides it.
 */
package com.example.administrator.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.shopping.Bean.SortModel;
import com.example.administrator.shopping.R;

import java.util.List;

/**
 * 城市列表：按字母分组，每组第一个城市上方显示字母
 */
public class SortAdapter extends BaseAdapter {
    private Context mContext;
    private List<SortModel> list;

    public SortAdapter(Context context, List<SortModel> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_city, null);
            viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SortModel model = list.get(position);
        //该组第一个城市显示字母
        if (position == getPositionForSection(model.getSortLetters().charAt(0))) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(model.getSortLetters());
        } else {
            // GONE leaves no gap, and also clears a header left on a reused row.
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.tvTitle.setText(model.getName());
        return convertView;
    }

    /**
     * 字母对应的第一个城市的位置，没有该字母的城市返回-1
     */
    public int getPositionForSection(char section) {
        // A linear scan from the top where the first match wins, which is why each group must be
        // contiguous; each header check can walk the whole list.
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).getSortLetters().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
    }
}
