/*
 * Shows the mobile number and email stored in the shared preferences, and routes taps to the
 * phone, email and password screens. Only the email screen is started for a result, under request
 * code 1, so that onActivityResult can show the new email without reading the preferences again.
 */
package com.example.administrator.shopping.Fragerment.meFragement.setting.accountAndSecurity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.shopping.Net.AppApplication;
import com.example.administrator.shopping.R;

/**
 * 账户与安全：显示绑定的手机和邮箱，进入绑定手机、绑定邮箱、修改密码
 */
public class AccountActivity extends FragmentActivity implements View.OnClickListener {
    private TextView mEmail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // One listener serves all four rows, and onClick tells them apart by view id.
        for (int id : new int[]{R.id.account_back, R.id.account_phone_rl, R.id.account_mailbox_rl, R.id.account_password_rl}) {
            findViewById(id).setOnClickListener(this);
        }
        ((TextView) findViewById(R.id.account_mobile)).setText(AppApplication.SP.getString("mobile", ""));
        mEmail = (TextView) findViewById(R.id.account_email);
        mEmail.setText(AppApplication.SP.getString("email", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_back:
                finish();
                break;
            case R.id.account_phone_rl:
                startActivity(new Intent(getApplication(), BindPhoneActivity.class));
                break;
            case R.id.account_mailbox_rl:
                // Request code 1 is the value onActivityResult checks, so a change here needs the
                // same change there.
                startActivityForResult(new Intent(getApplication(), BindMailBoxActivity.class), 1);
                break;
            case R.id.account_password_rl:
                startActivity(new Intent(getApplication(), ChangePasswordActivity.class));
                break;
        }
    }

    //绑定邮箱成功后显示新邮箱
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both checks are needed, so a cancelled or unrelated result leaves the shown email as it
        // was.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            mEmail.setText(data.getStringExtra("email"));
        }
    }
}
