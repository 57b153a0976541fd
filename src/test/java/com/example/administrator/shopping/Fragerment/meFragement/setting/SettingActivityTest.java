/*
 * Each test starts with user 1 logged in and a SettingActivity built in logIn. The first test
 * follows account and security. It checks the stored mobile is shown and that the phone row opens
 * BindPhoneActivity. An email set in BindMailBoxActivity comes back through a result delivered by
 * hand. A password change using a server-issued code is refused on a mismatch; on success it opens
 * LoginActivity and the new password works. The message centre then lists four notices, the first
 * about the password change. The second test grants the call permission and checks the dialled
 * number. It reads the server's private feedbacks list by reflection, then logs out.
 */
package com.example.administrator.shopping.Fragerment.meFragement.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.shopping.Fragerment.login.LoginActivity;
import com.example.administrator.shopping.Fragerment.meFragement.setting.accountAndSecurity.AccountActivity;
import com.example.administrator.shopping.Fragerment.meFragement.setting.accountAndSecurity.BindMailBoxActivity;
import com.example.administrator.shopping.Fragerment.meFragement.setting.accountAndSecurity.BindPhoneActivity;
import com.example.administrator.shopping.Fragerment.meFragement.setting.accountAndSecurity.ChangePasswordActivity;
import com.example.administrator.shopping.MainActivity;
import com.example.administrator.shopping.Net.AppApplication;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.ScreenTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

/**
 * Settings — account and security (email, password), message centre, service phone,
 * feedback, log out.
 */
public class SettingActivityTest extends ScreenTest {
    /**
     * Built anew in logIn before each test.
     */
    private SettingActivity setting;

    @Before
    public void logIn() {
        loggedIn("1");
        AppApplication.EDITOR.putString("nickname", "演示用户").putString("mobile", "13800000000").commit();
        // Built after the preferences are written, so screens opened from it see the stored
        // mobile.
        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void changesEmailAndPasswordAndShowsNotice() throws Exception {
        click(setting, R.id.account_rl);
        AccountActivity account = next(setting, AccountActivity.class);
        assertEquals("13800000000", ((TextView) account.findViewById(R.id.account_mobile)).getText().toString());
        click(account, R.id.account_phone_rl);
        assertEquals(BindPhoneActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());

        click(account, R.id.account_mailbox_rl);
        ShadowActivity.IntentForResult request = shadowOf(account).getNextStartedActivityForResult();
        BindMailBoxActivity mail = Robolectric.buildActivity(BindMailBoxActivity.class, request.intent).setup().get();
        type(mail, R.id.email, "demo@example.com");
        click(mail, R.id.bindmailbox_bt);
        waitUntil(mail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(mail).getResultCode());
        // Robolectric does not deliver results, so receiveResult passes BindMailBoxActivity's
        // result intent to AccountActivity.
        shadowOf(account).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(mail).getResultIntent());
        assertEquals("demo@example.com", ((TextView) account.findViewById(R.id.account_email)).getText().toString());

        click(account, R.id.account_password_rl);
        ChangePasswordActivity change = next(account, ChangePasswordActivity.class);
        type(change, R.id.changepasswrd_phone, "13800000000");
        click(change, R.id.changepasswrd_auth_button);
        // The code request is asynchronous; the server only holds a code for the phone once it has
        // answered.
        waitUntil(() -> server().codeFor("13800000000") != null);
        type(change, R.id.changepasswrd_et_auth, server().codeFor("13800000000"));
        type(change, R.id.changepasswrd_oldpassword, "123456");
        type(change, R.id.changepasswrd_newpassword, "654321");
        type(change, R.id.changepasswrd_password, "654320");
        click(change, R.id.changepasswrd_button);
        assertEquals("两次密码输入不同，请重新输入", ShadowToast.getTextOfLatestToast());
        type(change, R.id.changepasswrd_password, "654321");
        click(change, R.id.changepasswrd_button);
        waitUntil(change::isFinishing);
        // After a password change, the app sends the user back to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        // Logging in with the new password directly against the server must return a body
        // containing 2000.
        assertTrue(post("apicore/index/login_pw", "mobile_phone", "13800000000", "password", "654321").contains("2000"));

        click(setting, R.id.message_rl);
        MessageCenterActivity messages = next(setting, MessageCenterActivity.class);
        ListView list = (ListView) messages.findViewById(R.id.messagecenter_lv);
        waitUntil(() -> list.getAdapter() != null);
        // Four notices are listed, and the first row's text is the notice that the password was
        // changed.
        assertEquals(4, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("您的密码已修改", ((TextView) row.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void callsServiceSendsFeedbackAndLogsOut() throws Exception {
        click(setting, R.id.serv_rl);
        ServiceAcitivity service = next(setting, ServiceAcitivity.class);
        // Granted before the click so the call can start without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(service, R.id.servicePhone_rl);
        // A one-element array lets the lambda keep the intent it polled, because
        // getNextStartedActivity removes it from the queue.
        Intent[] call = new Intent[1];
        waitUntil(() -> (call[0] = shadowOf(service).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CALL, call[0].getAction());
        assertEquals("tel:4001234567", call[0].getDataString());

        click(service, R.id.opinion_rl);
        OpinionActivity opinion = next(service, OpinionActivity.class);
        type(opinion, R.id.opinion_et, "送货很快");
        click(opinion, R.id.opinion_bt);
        // ShopServer has no accessor for feedbacks, so the test reads the private field by
        // reflection. The list object is the server's own, so waiting on it sees the feedback when
        // it arrives.
        Field field = ShopServer.class.getDeclaredField("feedbacks");
        field.setAccessible(true);
        List<?> feedbacks = (List<?>) field.get(server());
        waitUntil(() -> !feedbacks.isEmpty());
        assertEquals("送货很快", ((Map<?, ?>) feedbacks.get(0)).get("content"));
        // The feedback is stored with the logged-in user's id, 1.
        assertEquals("1", ((Map<?, ?>) feedbacks.get(0)).get("user_id"));

        // The tab is opened before logout so the test can see it switch back to the login button.
        MainActivity main = meTab();
        click(setting, R.id.common_rl);
        CommonActivity common = next(setting, CommonActivity.class);
        click(common, R.id.common_logout);
        // Logging out finishes the screen at once, resets UID to 0 and removes user_id from
        // preferences.
        assertTrue(common.isFinishing());
        assertEquals("0", AppApplication.UID);
        assertNull(AppApplication.SP.getString("user_id", null));
        assertEquals(View.VISIBLE, main.findViewById(R.id.me_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.me_user).getVisibility());
    }
}
