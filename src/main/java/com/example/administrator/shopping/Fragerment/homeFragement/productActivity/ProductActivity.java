/*
 * Hosts a four-page ViewPager of product fragments for one category, plus a back button that
 * closes the screen. The category id arrives as the "cat_id" intent extra. It is stored in the
 * shared static AppApplication.CART_ID before any page is built. Opening another category
 * overwrites that single shared value.
 */
package com.example.administrator.shopping.Fragerment.homeFragement.productActivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.example.administrator.shopping.Fragerment.homeFragement.productActivity.fragement.ProductFourFragment;
import com.example.administrator.shopping.Fragerment.homeFragement.productActivity.fragement.ProductOneFragment;
import com.example.administrator.shopping.Fragerment.homeFragement.productActivity.fragement.ProductThreeFragment;
import com.example.administrator.shopping.Fragerment.homeFragement.productActivity.fragement.ProductTwoFragment;
import com.example.administrator.shopping.Net.AppApplication;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.adapter.ProductAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类商品列表：按价格、时间、最新、推荐四个标签页显示cat_id分类的商品
 */
public class ProductActivity extends FragmentActivity {
    private ViewPager mViewPager;
    private ImageButton mBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        //四个标签页从CART_ID读取要显示的分类
        AppApplication.CART_ID = getIntent().getStringExtra("cat_id");
        // Back only finishes the activity; CART_ID is not reset, so it keeps the last category
        // after this screen closes.
        mBack = (ImageButton) findViewById(R.id.product_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The order of adds is the swipe order: the first fragment becomes page 0 and the fourth
        // becomes page 3.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new ProductOneFragment());
        fragments.add(new ProductTwoFragment());
        fragments.add(new ProductThreeFragment());
        fragments.add(new ProductFourFragment());
        mViewPager = (ViewPager) findViewById(R.id.product_viewpager);
        mViewPager.setAdapter(new ProductAdapter(getSupportFragmentManager(), fragments));
    }
}
