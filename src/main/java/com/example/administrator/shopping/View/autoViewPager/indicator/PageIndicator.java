/*
 * Page indicator contract: it follows a ViewPager's page changes, binds to a pager at an optional
 * start page, relays page events to another listener and refreshes when data change.
 */
package com.example.administrator.shopping.View.autoViewPager.indicator;

import android.support.v4.view.ViewPager;

public interface  PageIndicator extends ViewPager.OnPageChangeListener {

	public enum IndicatorType {
		DEFAULT, ANIM_LINE, ANIM_CIRCLE
	}

	void setViewPager(ViewPager viewPager);
	void setViewPager(ViewPager viewPager, int initialPosition);
	void setCurrentItem(int item);

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	void notifyDataSetChanged();
}
