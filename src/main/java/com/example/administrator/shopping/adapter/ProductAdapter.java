/*
 * Supplies a ViewPager with four fragment pages titled 价格, 时间, 最新 and 推荐, taking each page from
 * the given list by position.
 */
package com.example.administrator.shopping.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ProductAdapter extends FragmentPagerAdapter{
   private FragmentManager fragmentManager;
   private List<Fragment> mFragmentList;
   private static final String[] titles=new String[]{"价格","时间","最新","推荐"};
   public ProductAdapter(FragmentManager fm,  List<Fragment> fragmentList) {
      super(fm);
      this.mFragmentList = fragmentList;
   }
   @Override
   public CharSequence getPageTitle(int position) {
      return titles[position%titles.length];
   }
   @Override
   public Fragment getItem(int position) {
      return mFragmentList.get(position);
   }
   @Override
   public int getCount() {
      // The page count comes from the titles, not the list, so the fragment list must hold at
      // least four entries for getItem to succeed.
      return titles.length;
   }
}
