package com.example.administrator.shopping.Fragerment.meFragement.setting.accountAndSecurity;

import android.support.v4.app.FragmentActivity;

/**
 * Placeholder until its issue is done.
 */
public class AccountActivity extends FragmentActivity {
}
