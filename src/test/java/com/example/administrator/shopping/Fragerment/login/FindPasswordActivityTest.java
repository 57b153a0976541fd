/*
 * Goes from LoginActivity to FindPasswordActivity, asks for a code, and resets the password with
 * the code the test server issued for that phone. Logging in with the new password then confirms
 * the change. A confirmation that does not match is refused first and clears the confirmation
 * field; only a matching pair finishes the screen.
 */
package com.example.administrator.shopping.Fragerment.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.example.administrator.shopping.Net.AppApplication;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.ScreenTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * A forgotten password is reset with the code the server sent, and the new one logs in.
 */
public class FindPasswordActivityTest extends ScreenTest {

    @Test
    public void resetsPasswordWithCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.Retrieve_password);
        FindPasswordActivity find = next(login, FindPasswordActivity.class);

        type(find, R.id.findpasswrd_phone, "13800000000");
        click(find, R.id.findpasswrd_auth_button);
        Button codeButton = (Button) find.findViewById(R.id.findpasswrd_auth_button);
        // The code button changing to a countdown shows that the code request got an answer.
        waitUntil(() -> codeButton.getText().toString().startsWith("剩余"));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());

        // The server keeps the code it issued for each phone, so the test can type the real one.
        type(find, R.id.findpasswrd_et_auth, server().codeFor("13800000000"));
        type(find, R.id.findpasswrd_newpassword, "654321");
        type(find, R.id.findpasswrd_password, "654320");
        click(find, R.id.findpasswrd_button);
        assertEquals("两次密码输入不同，请重新输入", ShadowToast.getTextOfLatestToast());
        // After the mismatch, only the confirmation field is emptied, so retyping that one field
        // is enough for the next attempt.
        assertTrue(((EditText) find.findViewById(R.id.findpasswrd_password)).getText().toString().isEmpty());

        type(find, R.id.findpasswrd_password, "654321");
        click(find, R.id.findpasswrd_button);
        waitUntil(find::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());

        logIn(login, "13800000000", "654321");
        // Logging in with the new password gives user id 1, the account the reset was done for.
        assertEquals("1", AppApplication.UID);
    }
}
