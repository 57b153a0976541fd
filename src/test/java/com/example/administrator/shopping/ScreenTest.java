package com.example.administrator.shopping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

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

    /** Hands the result the child set back to the screen that started it. */
    protected static void back(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static int count(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /** A row view made by the list's adapter, to click into. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
