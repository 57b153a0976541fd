/*
 * Opens the message screen as user 1 and waits for the seeded messages, whose second entry has
 * msg_type "2", unlike the user's own "1". Sending with an empty box toasts a refusal; sending
 * text appends one entry with that text and type "1", and clears the box.
 */
package com.example.administrator.shopping.Fragerment.homeFragement;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.example.administrator.shopping.Bean.LybBean;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.ScreenTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The user's messages and the shop's replies; a new message is sent, an empty one refused.
 */
public class MessActivityTest extends ScreenTest {

    @Test
    public void sendsAMessage() {
        loggedIn("1");
        MessActivity activity = Robolectric.buildActivity(MessActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.mess_listview);
        waitUntil(() -> list.getAdapter() != null);
        // The count before sending; the new message is expected at exactly this index.
        int before = list.getCount();
        assertEquals("2", ((LybBean.DataEntity) list.getItemAtPosition(1)).getMsg_type());

        click(activity, R.id.mess_send);
        assertEquals("留言内容不能为空", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.mess_et, "什么时候发货？");
        click(activity, R.id.mess_send);
        waitUntil(() -> list.getCount() == before + 1);
        LybBean.DataEntity sent = (LybBean.DataEntity) list.getItemAtPosition(before);
        assertEquals("什么时候发货？", sent.getMsg_content());
        assertEquals("1", sent.getMsg_type());
        assertEquals("", ((EditText) activity.findViewById(R.id.mess_et)).getText().toString());
    }
}
