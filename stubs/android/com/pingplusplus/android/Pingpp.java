package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

/**
 * Billing stand-in for the Ping++ SDK: it hands the charge to PaymentActivity, whose answer
 * reaches the caller's onActivityResult under REQUEST_CODE_PAYMENT, as the SDK's does.
 */
public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 1;

    public static void createPayment(Activity activity, String charge) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_CHARGE, charge);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
