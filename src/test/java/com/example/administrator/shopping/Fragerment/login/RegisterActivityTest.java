/*
 * Registers a new phone from the login screen. An empty phone is refused first, then passwords
 * that do not match. A direct login call then proves those attempts created no account. With a
 * matching pair the screen finishes, and the new account logs in as user 2.
 */
package com.example.administrator.shopping.Fragerment.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.administrator.shopping.Net.AppApplication;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.ScreenTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * A new account registered from the login screen logs in; bad input is refused.
 */
public class RegisterActivityTest extends ScreenTest {

    @Test
    public void registersAndLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.mRegisterTextView);
        RegisterActivity register = next(login, RegisterActivity.class);

        type(register, R.id.register_password, "abc123");
        click(register, R.id.register_button);
        assertEquals("手机号和密码不能为空", ShadowToast.getTextOfLatestToast());
        type(register, R.id.register_phone, "13900000000");
        type(register, R.id.register_repassword, "abc124");
        click(register, R.id.register_button);
        assertEquals("两次密码输入不同，请重新输入", ShadowToast.getTextOfLatestToast());
        // post() calls the test server directly; its user-not-found answer confirms that the
        // refused attempts created nothing.
        assertTrue(post("apicore/index/login_pw", "mobile_phone", "13900000000", "password", "abc123").contains("用户不存在"));

        type(register, R.id.register_repassword, "abc123");
        click(register, R.id.register_button);
        waitUntil(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        logIn(login, "13900000000", "abc123");
        // The demo account is user 1, so the first account registered here gets id 2.
        assertEquals("2", AppApplication.UID);
    }
}
