package com.example.administrator.shopping.Fragerment.meFragement.meOrder;

import android.support.v4.app.FragmentActivity;

/**
 * Placeholder until its issue is done.
 */
public class EvaluateActivity extends FragmentActivity {
}
