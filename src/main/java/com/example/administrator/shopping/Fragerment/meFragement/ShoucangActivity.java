package com.example.administrator.shopping.Fragerment.meFragement;

import android.support.v4.app.FragmentActivity;

/**
 * Placeholder until its issue is done.
 */
public class ShoucangActivity extends FragmentActivity {
}
