/*
 * Holds one slide's picture address, scale choice and click listener, set through chained calls
 * before the slide is added. A subclass builds the page in getView and passes its ImageView to
 * bindEventAndShow, which wires the tap to the listener, applies the scale type and starts
 * Universal Image Loader on the address.
 */
package com.example.administrator.shopping.View.autoViewPager.slideview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One slide of the banner: a picture loaded from its address, reporting taps to its listener.
 */
public abstract class BaseSliderView {
    protected Context mContext;
    private String mUrl;
    private ScaleType mScaleType = ScaleType.Fit;
    private OnSliderClickListener mOnSliderClickListener;

    public enum ScaleType {
        //图片拉伸填满整个页面
        Fit
    }

    protected BaseSliderView(Context context) {
        mContext = context;
    }

    /**
     * Returns this so setup calls can chain.
     */
    public BaseSliderView image(String url) {
        mUrl = url;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType type) {
        mScaleType = type;
        return this;
    }

    public void setOnSliderClickListener(OnSliderClickListener listener) {
        mOnSliderClickListener = listener;
    }

    /**
     * The view of this slide, made when the banner pages to it.
     */
    public abstract View getView();

    protected void bindEventAndShow(ImageView target) {
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it may be set after the view is built.
                if (mOnSliderClickListener != null) {
                    mOnSliderClickListener.onSliderClick(BaseSliderView.this);
                }
            }
        });
        if (mScaleType == ScaleType.Fit) {
            target.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        // ImageLoader's singleton has to be initialised before the first slide is shown.
        ImageLoader.getInstance().displayImage(mUrl, target);
    }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }
}
