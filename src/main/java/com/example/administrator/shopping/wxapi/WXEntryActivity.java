package com.example.administrator.shopping.wxapi;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Placeholder until its issue is done.
 */
public class WXEntryActivity extends Activity {
    public static void loginWeixin(Context context, IWXAPI api) {
    }
}
