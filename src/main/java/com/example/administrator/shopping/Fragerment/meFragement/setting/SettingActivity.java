/*
 * Settings menu that sends each of four rows to its own screen: message center, account and
 * security, general settings, and service and feedback. Each bound row uses this activity as its
 * click listener, and onClick picks the target by view id. The back button finishes the activity.
 * No data is passed to the opened screens, and no result is expected back.
 */
package com.example.administrator.shopping.Fragerment.meFragement.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.example.administrator.shopping.Fragerment.meFragement.setting.accountAndSecurity.AccountActivity;
import com.example.administrator.shopping.R;

public class SettingActivity extends FragmentActivity implements View.OnClickListener{
    private ImageButton mBack;
    private RelativeLayout mMessage;
    private RelativeLayout mAccount;
    private RelativeLayout mCommon;
    private RelativeLayout mServ;
    private RelativeLayout mAboutus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        init();
    }

    /**
     * Each view found here gets this activity as its listener, so every tap goes through onClick
     * below. If an id were missing from activity_setting, findViewById would return null and the
     * setOnClickListener call would throw.
     */
    private void init() {
        mBack = (ImageButton) findViewById(R.id.setting_back);
        mBack.setOnClickListener(this);
        mMessage = (RelativeLayout) findViewById(R.id.message_rl);
        mMessage.setOnClickListener(this);
        mAccount = (RelativeLayout) findViewById(R.id.account_rl);
        mAccount.setOnClickListener(this);
        mCommon = (RelativeLayout) findViewById(R.id.common_rl);
        mCommon.setOnClickListener(this);
        mServ = (RelativeLayout) findViewById(R.id.serv_rl);
        mServ.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The Intents take the application context only to name their target class. This activity
        // itself calls startActivity, so each opened screen joins the current task and Back
        // returns here.
        switch (v.getId()){
            case R.id.setting_back:
                finish();
                break;
            case R.id.message_rl:
                // 消息中心
                Intent mMessageIntent = new Intent(getApplication(), MessageCenterActivity.class);
                startActivity(mMessageIntent);
                break;
            case R.id.account_rl:
                // 账户与安全
                Intent mAccountIntent = new Intent(getApplication(),AccountActivity.class);
                startActivity(mAccountIntent);
                break;
            case R.id.common_rl:
                // 通用
                Intent mCommonIntent = new Intent(getApplication(), CommonActivity.class);
                startActivity(mCommonIntent);
                break;
            case R.id.serv_rl:
                // 服务与反馈
                Intent mServIntent = new Intent(getApplication(), ServiceAcitivity.class);
                startActivity(mServIntent);
                break;
        }
    }
}
