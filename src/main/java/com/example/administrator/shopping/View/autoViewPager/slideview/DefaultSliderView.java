/*
 * Supplies the bare slide: each getView call makes a new ImageView and hands it to
 * bindEventAndShow for the tap, scaling and image load.
 */
package com.example.administrator.shopping.View.autoViewPager.slideview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * A slide that is just its picture.
 */
public class DefaultSliderView extends BaseSliderView {

    public DefaultSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        ImageView target = new ImageView(mContext);
        bindEventAndShow(target);
        return target;
    }
}
