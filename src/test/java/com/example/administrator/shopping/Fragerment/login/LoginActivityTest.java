/*
 * Opens the login screen from the 我的 tab of MainActivity and checks its empty-field rules. An
 * empty password is refused first, then an empty account, each with its own toast. A real login
 * must then set the user id and the stored mobile, and switch the running tab from its login
 * button to the user's name and phone.
 */
package com.example.administrator.shopping.Fragerment.login;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.example.administrator.shopping.MainActivity;
import com.example.administrator.shopping.Net.AppApplication;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.ScreenTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * From 我的, the login screen logs the demo user in; empty fields are refused.
 */
public class LoginActivityTest extends ScreenTest {

    @Test
    public void logsInFromMyPage() {
        MainActivity main = meTab();
        click(main, R.id.me_login);
        LoginActivity login = next(main, LoginActivity.class);

        type(login, R.id.login_et_account, "13800000000");
        click(login, R.id.ok_bt);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // Clearing the account while filling in the password shows the account check fires on its
        // own.
        type(login, R.id.login_et_account, "");
        type(login, R.id.login_et_password, "123456");
        click(login, R.id.ok_bt);
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());

        logIn(login, "13800000000", "123456");
        assertEquals("1", AppApplication.UID);
        assertEquals("13800000000", AppApplication.SP.getString("mobile", null));
        // These checks read the MainActivity built before login, so the login result must reach
        // the tab that is already running.
        assertEquals(View.GONE, main.findViewById(R.id.me_login).getVisibility());
        assertEquals("演示用户", ((TextView) main.findViewById(R.id.me_nickname)).getText().toString());
        assertEquals("13800000000", ((TextView) main.findViewById(R.id.me_mobile)).getText().toString());
    }
}
