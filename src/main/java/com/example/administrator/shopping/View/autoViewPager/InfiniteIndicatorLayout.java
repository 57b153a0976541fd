/*
 * Builds a banner in code: a full-size ViewPager fed from the mSliders list through SliderAdapter,
 * with a CirclePageIndicator bound to that pager. addSlider appends a slide and refreshes both the
 * pager and the indicator. startAutoScroll posts mScrollTask on a Handler; each run advances one
 * page, wrapping to the first, and reposts itself after mInterval until the view leaves the
 * window.
 */
package com.example.administrator.shopping.View.autoViewPager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.example.administrator.shopping.View.autoViewPager.indicator.CirclePageIndicator;
import com.example.administrator.shopping.View.autoViewPager.slideview.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner that pages its slides in a ViewPager with page dots over it and, once started, moves on
 * to the next slide every interval, from the last back to the first.
 */
public class InfiniteIndicatorLayout extends RelativeLayout {
    private final List<BaseSliderView> mSliders = new ArrayList<>();
    private final ViewPager mViewPager;
    private final CirclePageIndicator mIndicator;
    private final Handler mHandler = new Handler();
    private long mInterval = 5000;

    public enum IndicatorPosition {
        Center_Bottom
    }

    public InfiniteIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setAdapter(new SliderAdapter());
        // The indicator is added after the pager, so it is drawn on top of it.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new CirclePageIndicator(context);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        mIndicator.setPadding(padding, padding, padding, padding);
        addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mIndicator.setViewPager(mViewPager);
    }

    public void addSlider(BaseSliderView slider) {
        mSliders.add(slider);
        // Both refreshes are needed: the pager re-reads getCount, and the indicator re-measures to
        // fit one more dot.
        mViewPager.getAdapter().notifyDataSetChanged();
        mIndicator.notifyDataSetChanged();
    }

    public void setIndicatorPosition(IndicatorPosition position) {
        LayoutParams params = (LayoutParams) mIndicator.getLayoutParams();
        // Only Center_Bottom is handled; its rules pin the dots to the bottom centre of the
        // banner.
        if (position == IndicatorPosition.Center_Bottom) {
            params.addRule(ALIGN_PARENT_BOTTOM);
            params.addRule(CENTER_HORIZONTAL);
        }
        mIndicator.setLayoutParams(params);
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }

    public void startAutoScroll(int delayTimeInMills) {
        // Removing first keeps a single pending task, so a second start call does not double the
        // speed.
        mHandler.removeCallbacks(mScrollTask);
        mHandler.postDelayed(mScrollTask, delayTimeInMills);
    }

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            int count = mSliders.size();
            if (count > 0) {
                // With 3 slides, page 2 moves to (2 + 1) % 3 = 0; with none, the task only
                // reschedules.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
            }
            // mInterval is read on each run, so setInterval takes effect from the next step
            // without restarting.
            mHandler.postDelayed(this, mInterval);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the repeating task so the handler no longer pages a detached view.
        mHandler.removeCallbacks(mScrollTask);
    }

    private class SliderAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mSliders.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The slide builds a new view each time the pager creates this page, and that view is
            // the page key that isViewFromObject compares.
            View view = mSliders.get(position).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
