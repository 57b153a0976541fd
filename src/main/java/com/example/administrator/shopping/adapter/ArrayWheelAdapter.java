/*
 * Feeds a WheelView with one centred text row per list item, asking the WheelView that holds the
 * rows which position is selected and which sizes to use. setData swaps the list and refreshes;
 * getView styles every row anew because rows are reused.
 */
package com.example.administrator.shopping.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.shopping.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * WheelView的适配器：每个选项一行文字，选中项用大号红字
 */
public class ArrayWheelAdapter extends BaseAdapter {
    private Context mContext;
    private List<?> mList = new ArrayList<>();

    public ArrayWheelAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<?> list) {
        // The caller's list is held as given, so later changes to it show after the next refresh.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER);
            int padding = (int) (10 * mContext.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
        }
        // Only works as the adapter of a WheelView, since the parent is cast to read the selection
        // and style.
        WheelView wheelView = (WheelView) parent;
        boolean selected = wheelView.isSelection(position);
        WheelView.WheelViewStyle style = wheelView.getStyle();
        // Size and colour are set on every call, so a reused row that was selected before does not
        // keep the large red text.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? style.selectedTextSize : style.textSize);
        textView.setTextColor(selected ? Color.parseColor("#E4393C") : Color.parseColor("#333333"));
        // String.valueOf shows any item type by its toString and a null item as the text null.
        textView.setText(String.valueOf(mList.get(position)));
        return textView;
    }
}
