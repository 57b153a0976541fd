/*
 * Supplies the five order tabs to a ViewPager. The constructor creates the five fragments once and
 * keeps them in a list in tab order, and the titles come from a fixed array at the same index.
 * getCount uses the length of the titles array, so the array and the fragment list must keep the
 * same size and order.
 */
package com.example.administrator.shopping.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.administrator.shopping.Fragerment.meFragement.meOrder.FiveFragment;
import com.example.administrator.shopping.Fragerment.meFragement.meOrder.FourFragment;
import com.example.administrator.shopping.Fragerment.meFragement.meOrder.OneFragment;
import com.example.administrator.shopping.Fragerment.meFragement.meOrder.ThreeFragment;
import com.example.administrator.shopping.Fragerment.meFragement.meOrder.twoFragment;

import java.util.ArrayList;
import java.util.List;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * 标签页的标题
     */
                 private   static final String[] titles = {"全部", "待付款", "预约情况", "待收货", "待评价"};
    /**
     * 存放5个Fragment的集合
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();

        /**
         * The fragments are created here, ahead of time, and getItem hands back these same
         * instances whenever the pager asks for a page.
         */
        public MyFragmentPagerAdapter(FragmentManager fragmentManager) {
                super(fragmentManager);
                /**
                 * 添加5个Fragment
                 */
                OneFragment oneFragment= new OneFragment();
                twoFragment twofragment = new twoFragment();
                ThreeFragment threeFragment = new ThreeFragment();
                FourFragment fourFragment = new FourFragment();
                FiveFragment fiveFragment = new FiveFragment();
                mFragmentList.add(oneFragment);
                mFragmentList.add(twofragment);
                mFragmentList.add(threeFragment);
                mFragmentList.add(fourFragment);
                mFragmentList.add(fiveFragment);
        }

        @Override
        public CharSequence getPageTitle(int position) {

                // The modulo keeps the index inside the array: positions 0 to 4 map to themselves,
                // and position 7 would map to 2.
                return titles[position % titles.length];
        }

        @Override
        public Fragment getItem(int position) {
                // The position must be between 0 and 4, because the list holds exactly five
                // fragments.
                Fragment fragment = mFragmentList.get(position);
                return fragment;
        }

        @Override
        public int getCount() {
                // The count comes from the titles array, which is 5 here, and it matches the five
                // fragments added in the constructor.
                return titles.length;
        }
}
