/*
 * Draws the top-level category list. The one row whose position equals last_item is shown white on
 * black, and all other rows black on light grey.
 */
package com.example.administrator.shopping.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.shopping.Bean.SortListViewBean;
import com.example.administrator.shopping.R;

import java.util.List;

public class SortListViewAdapter extends BaseAdapter {

private List<SortListViewBean.DataBean> mData;
private  Context mContext;
private int last_item;

/**
 * last_item is fixed for the adapter's lifetime, so moving the highlight needs a new adapter. A
 * value outside 0 to count-1 leaves every row unhighlighted.
 */
public SortListViewAdapter(List<SortListViewBean.DataBean> data, Context context,int last_item) {
        mData = data;
        mContext = context;
        this.last_item = last_item;
        }

@Override
public int getCount() {
        return mData.size();
        }

@Override
public Object getItem(int position) {
        return mData.get(position);
        }

@Override
public long getItemId(int position) {
        return position;
        }

@Override
public View getView(final int position, View convertView, ViewGroup parent) {

    // A new row is inflated on every call and convertView is not reused, so each row's colours are
    // set from scratch.
    View view = View.inflate(mContext, R.layout.sort_listview_item, null);
    TextView textView = (TextView) view.findViewById(R.id.sort_listview);
    if (last_item==position){
        textView.setBackgroundColor(Color.BLACK);
        textView.setTextColor(Color.WHITE);
    }else {
        textView.setBackgroundColor(Color.parseColor("#e5e5e5"));
        textView.setTextColor(Color.parseColor("#000000"));
    }
    String cat_name = mData.get(position).getCat_name();
    textView.setText(cat_name);

    return view;
        }
        class ViewHoder {
private TextView mTextView;
        }
        }
