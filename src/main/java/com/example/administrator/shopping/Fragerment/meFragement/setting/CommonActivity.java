/*
 * Settings screen whose logout button removes the saved user keys through AppApplication.EDITOR,
 * posts "main_refresh" on the default EventBus so subscribers such as the account tab redraw, and
 * then closes. Any click, logout or back, finishes the activity.
 */
package com.example.administrator.shopping.Fragerment.meFragement.setting;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.example.administrator.shopping.Net.AppApplication;
import com.example.administrator.shopping.R;

import de.greenrobot.event.EventBus;

/**
 * 通用：退出登录
 */
public class CommonActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        findViewById(R.id.common_back).setOnClickListener(this);
        findViewById(R.id.common_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_logout) {
            //删除保存的用户，AppApplication收到main_refresh后UID变回"0"
            AppApplication.EDITOR.remove("user_id").remove("nickname").remove("mobile").remove("sex").remove("email").commit();
            // The post comes after commit, so subscribers read preferences that are already
            // cleared.
            EventBus.getDefault().post("main_refresh");
            Toast.makeText(this, "已退出登录", Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
