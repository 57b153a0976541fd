package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Billing stand-in for the Ping++ payment screen. No payment channel app is installed here, so a
 * charge is always answered unpaid: "invalid" for a well-formed charge, "fail" for anything else.
 */
public class PaymentActivity extends Activity {
    static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        try {
            JSONObject charge = new JSONObject(getIntent().getStringExtra(EXTRA_CHARGE));
            if (!"charge".equals(charge.optString("object"))) {
                throw new JSONException("not a charge");
            }
            result.putExtra("pay_result", "invalid");
            result.putExtra("error_msg", charge.optString("channel") + "_app_not_installed");
            result.putExtra("extra_msg", "");
        } catch (JSONException | NullPointerException e) {
            result.putExtra("pay_result", "fail");
            result.putExtra("error_msg", "invalid_charge");
            result.putExtra("extra_msg", String.valueOf(e.getMessage()));
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
