package com.example.administrator.shopping.Fragerment.meFragement.setting;

import android.support.v4.app.FragmentActivity;

/**
 * Placeholder until its issue is done.
 */
public class CommonActivity extends FragmentActivity {
}
