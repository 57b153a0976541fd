/*
 * Shows choices as a plain ListView and marks a tapped row as the selection. Its item-click
 * listener stores the position in mSelection, asks the adapter to redraw so ArrayWheelAdapter can
 * enlarge that row through isSelection and getStyle, and reports position and item to the
 * listener. setWheelAdapter must come before setWheelData or setStyle, since both call the
 * adapter.
 */
package com.example.administrator.shopping.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.administrator.shopping.adapter.ArrayWheelAdapter;

import java.util.List;

/**
 * 滚轮选择：竖排列出选项，点中的一项放大显示并报告给监听器
 */
public class WheelView extends ListView {
    private ArrayWheelAdapter mWheelAdapter;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private int mSelection;
    private OnWheelItemSelectedListener mOnWheelItemSelectedListener;

    public enum Skin {
        Holo
    }

    public static class WheelViewStyle {
        /**
         * Sizes in sp, read by the adapter for normal and selected rows.
         */
        public int textSize = 16;
        public int selectedTextSize = 20;
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelection = position;
                // Redrawing every row moves the large red text from the old selection to the new
                // one.
                mWheelAdapter.notifyDataSetChanged();
                if (mOnWheelItemSelectedListener != null) {
                    mOnWheelItemSelectedListener.onItemSelected(position, mWheelAdapter.getItem(position));
                }
            }
        });
    }

    public void setWheelAdapter(ArrayWheelAdapter adapter) {
        mWheelAdapter = adapter;
        setAdapter(adapter);
    }

    //Holo：选项之间画细分隔线
    public void setSkin(Skin skin) {
        if (skin == Skin.Holo) {
            setDivider(new ColorDrawable(Color.parseColor("#DDDDDD")));
            setDividerHeight(1);
        }
    }

    public void setWheelData(List<?> list) {
        // New data always selects the first row again.
        mSelection = 0;
        mWheelAdapter.setData(list);
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        // Redraws so rows take the new sizes at once.
        mWheelAdapter.notifyDataSetChanged();
    }

    public WheelViewStyle getStyle() {
        return mStyle;
    }

    public boolean isSelection(int position) {
        return position == mSelection;
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        mOnWheelItemSelectedListener = listener;
    }

    public interface OnWheelItemSelectedListener {
        void onItemSelected(int position, Object o);
    }
}
