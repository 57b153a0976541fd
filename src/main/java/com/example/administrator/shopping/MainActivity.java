/*
 * Hosts the four tab fragments in a ViewPager and keeps it in step with a RadioGroup. TABS links
 * each radio id to a page index: checking a radio moves the pager to that index, and selecting a
 * page checks the radio at that index. The two listeners trigger each other, but checking the
 * radio that is already checked or moving to the current page fires nothing further, so the round
 * trip ends there.
 */
package com.example.administrator.shopping;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.example.administrator.shopping.Fragerment.homeFragement.HomeFragement;
import com.example.administrator.shopping.Fragerment.meFragement.MeFragement;
import com.example.administrator.shopping.Fragerment.shoppingCartFragement.ShoppingCartFragement;
import com.example.administrator.shopping.Fragerment.sortFragement.SortFragement;

/**
 * 主页面：首页、分类、购物车、我的四个标签页
 */
public class MainActivity extends FragmentActivity {
    /**
     * The order must match the fragments array, since index i is both the page and its radio.
     */
    private static final int[] TABS = {R.id.main_home, R.id.main_sort, R.id.main_cart, R.id.main_me};
    private ViewPager mViewPager;
    private RadioGroup mRadioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Created once; getItem returns these same instances by index.
        final Fragment[] fragments = {new HomeFragement(), new SortFragement(), new ShoppingCartFragement(), new MeFragement()};
        mViewPager = (ViewPager) findViewById(R.id.main_viewpager);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        mRadioGroup = (RadioGroup) findViewById(R.id.main_rg);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < TABS.length; i++) {
                    if (TABS[i] == checkedId) {
                        // false turns off the slide animation, so a tab tap jumps straight to the
                        // page.
                        mViewPager.setCurrentItem(i, false);
                    }
                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Checks the matching radio when the user swipes to a page.
                mRadioGroup.check(TABS[position]);
            }
        });
    }
}
