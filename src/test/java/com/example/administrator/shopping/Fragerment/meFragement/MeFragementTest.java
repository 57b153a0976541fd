/*
 * Logs user 1 in with a stored nickname and mobile, opens the 我的 tab and checks that both are
 * shown. It then changes the nickname through NickNameActivity, started for a result, and hands
 * that result back to MainActivity by hand. The new name must appear on the tab, in shared
 * preferences and in the server's login answer. Finally, each of four rows must start its own
 * screen, in order.
 */
package com.example.administrator.shopping.Fragerment.meFragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.example.administrator.shopping.Fragerment.meFragement.meOrder.MeOrderActivity;
import com.example.administrator.shopping.Fragerment.meFragement.personalData.NickNameActivity;
import com.example.administrator.shopping.Fragerment.meFragement.personalData.ShippingAddressAcitivity;
import com.example.administrator.shopping.Fragerment.meFragement.setting.SettingActivity;
import com.example.administrator.shopping.MainActivity;
import com.example.administrator.shopping.Net.AppApplication;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.ScreenTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * 我的 shows the logged-in user, changes the nickname and leads to orders, favourites,
 * addresses and settings.
 */
public class MeFragementTest extends ScreenTest {

    @Test
    public void showsUserAndChangesNickname() throws Exception {
        loggedIn("1");
        // Written before meTab() so the values are already there when the tab is first shown.
        AppApplication.EDITOR.putString("nickname", "演示用户").putString("mobile", "13800000000").commit();
        MainActivity main = meTab();
        TextView nickname = (TextView) main.findViewById(R.id.me_nickname);
        assertEquals("演示用户", nickname.getText().toString());
        assertEquals("13800000000", ((TextView) main.findViewById(R.id.me_mobile)).getText().toString());

        nickname.performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        NickNameActivity change = Robolectric.buildActivity(NickNameActivity.class, request.intent).setup().get();
        type(change, R.id.nickname_et, "小明");
        click(change, R.id.nickname_button);
        waitUntil(change::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        // Robolectric does not deliver activity results, so receiveResult passes the child's
        // result intent to MainActivity for the tab to update.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(change).getResultIntent());
        assertEquals("小明", nickname.getText().toString());
        assertEquals("小明", AppApplication.SP.getString("nickname", null));
        // The server's login answer carries the new nickname, which shows the change reached the
        // server and not only the local copy.
        assertTrue(post("apicore/index/login_pw", "mobile_phone", "13800000000", "password", "123456").contains("小明"));

        // rows and screens are parallel arrays: clicking rows[i] must start screens[i].
        int[] rows = {R.id.me_order_rl, R.id.me_shoucang_rl, R.id.me_address_rl, R.id.me_setting_rl};
        Class<?>[] screens = {MeOrderActivity.class, ShoucangActivity.class, ShippingAddressAcitivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
