/*
 * Adds a footer holding a hidden loading label, and listens to its own scroll events. onScroll
 * records the last visible position and the total count, and onScrollStateChanged uses them when
 * scrolling stops. isLoading stays true from the load call until loadingComplete, which blocks
 * repeat loads. A listener must be set with setInterface before the user can reach the bottom.
 */
package com.example.administrator.shopping.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 上拉加载的ListView：用户滑到最后一行停下时调用一次load()，底部显示"正在加载..."，
 * 直到loadingComplete()被调用
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {
    private TextView mLoading;
    /**
     * One past the last visible position, counting the footer.
     */
    private int lastVisibleItem;
    /**
     * Includes the footer, so a list with no data rows still counts 1.
     */
    private int totalItemCount;
    private boolean isLoading;
    private LoadListerer mLoadListerer;

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout footer = new LinearLayout(context);
        mLoading = new TextView(context);
        mLoading.setText("正在加载...");
        mLoading.setGravity(Gravity.CENTER);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        mLoading.setPadding(padding, padding, padding, padding);
        mLoading.setVisibility(GONE);
        footer.addView(mLoading, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // false makes the footer unselectable, so taps on the loading text are not item clicks.
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 有数据、滑到底部并停下时才加载，加载中不重复加载
        if (scrollState == SCROLL_STATE_IDLE && !isLoading && totalItemCount > getFooterViewsCount()
                && lastVisibleItem == totalItemCount) {
            // Set before load() is called, so scroll events during a load do not start another
            // one.
            isLoading = true;
            mLoading.setVisibility(VISIBLE);
            mLoadListerer.load();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // E.g. 20 rows plus the footer give a total of 21; showing positions 15 to 20 gives 15 + 6
        // = 21, which marks the footer as visible.
        this.lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    public void setInterface(LoadListerer loadListerer) {
        mLoadListerer = loadListerer;
    }

    public void loadingComplete() {
        // Must be called after each load, whether it worked or not, or no further load starts.
        isLoading = false;
        mLoading.setVisibility(GONE);
    }

    public interface LoadListerer {
        void load();
    }
}
