/*
 * Hosts the order tabs in one ViewPager, plus a back button that finishes the activity. The
 * activity builds no fragments itself: which tab sits at which index is decided entirely by
 * MyFragmentPagerAdapter, which gets the support fragment manager.
 */
package com.example.administrator.shopping.Fragerment.meFragement.meOrder;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.administrator.shopping.R;
import com.example.administrator.shopping.adapter.MyFragmentPagerAdapter;

/**
 * 我的订单：全部、待付款、预约情况、待收货、待评价五个标签页
 */
public class MeOrderActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meorder);
        findViewById(R.id.meorder_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((ViewPager) findViewById(R.id.meorder_viewpager)).setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()));
    }
}
