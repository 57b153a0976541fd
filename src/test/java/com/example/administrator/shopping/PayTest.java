/*
 * Builds PayActivity for one order, clicks the tv_alipay view, replays the payment screen's answer
 * into it, then checks the dialog message and that pay finishes with RESULT_OK after the dialog's
 * positive button.
 */
package com.example.administrator.shopping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.example.administrator.shopping.Fragerment.shoppingCartFragement.PayActivity;

import com.pingplusplus.android.PaymentActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * A channel is chosen, the server makes a charge, the payment stand-in answers unpaid.
 */
public class PayTest extends ScreenTest {

    @Test
    public void payingEndsInTheUnpaidAnswer() throws Exception {
        Intent intent = new Intent().putExtra("order_no", "2016100800001").putExtra("amount", 1299.0);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        assertEquals("1299.00元", text(pay, R.id.tv_order_pay));
        pay.findViewById(R.id.tv_alipay).performClick();
        // Starting the payment screen happens asynchronously, so wait until some activity has been
        // started before reading it.
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // next takes the started intent and runs PaymentActivity, which sets its result in
        // onCreate; back then hands that result to pay's onActivityResult.
        back(pay, next(pay, PaymentActivity.class));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("\n支付插件未安装", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }
}
