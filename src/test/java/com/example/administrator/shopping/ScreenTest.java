package com.example.administrator.shopping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.example.administrator.shopping.Fragerment.login.LoginActivity;

import org.robolectric.Robolectric;

/**
 * Steps the account tests share: typing, tapping, following a screen to the one it starts.
 */
public abstract class ScreenTest extends AppTest {

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Sets up the screen FROM started last, checking it is a TYPE. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The launcher showing its 我的 tab. */
    protected static MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.main_me)).performClick();
        return main;
    }

    /** Logs in on the login screen and waits until it closes. */
    protected static void logIn(LoginActivity login, String mobile, String password) {
        type(login, R.id.login_et_account, mobile);
        type(login, R.id.login_et_password, password);
        click(login, R.id.ok_bt);
        waitUntil(login::isFinishing);
    }
}
