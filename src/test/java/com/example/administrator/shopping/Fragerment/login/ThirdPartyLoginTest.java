/*
 * Signs a new user in through QQ and through WeChat, and checks the 我的 tab of a MainActivity that
 * is already running. The QQ path finishes LoginActivity by itself. On the WeChat path the client
 * is first reported as not installed, so the test builds the answer WeChat would send. It launches
 * WXEntryActivity with that answer twice, once cancelled and once with a code. fromWeChat sends
 * through the WeChat SDK's message channel and takes the intent Robolectric records instead of
 * delivering it.
 */
package com.example.administrator.shopping.Fragerment.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.shopping.MainActivity;
import com.example.administrator.shopping.Net.AppApplication;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.ScreenTest;
import com.example.administrator.shopping.Utils.Httpurl;
import com.example.administrator.shopping.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * QQ (sign-in stand-in) and WeChat (its answer played by the test) sign a new user in.
 */
public class ThirdPartyLoginTest extends ScreenTest {

    @Test
    public void qqSignsInNewUser() {
        MainActivity main = meTab();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.layout_qqlogin);
        waitUntil(login::isFinishing);
        // The new user gets id 2, one past the demo account.
        assertEquals("2", AppApplication.UID);
        assertEquals(View.VISIBLE, main.findViewById(R.id.me_user).getVisibility());
        // The nickname field reads 2, the same value as the new user id.
        assertEquals("2", ((TextView) main.findViewById(R.id.me_nickname)).getText().toString());
    }

    @Test
    public void weChatAnswerSignsInNewUser() {
        MainActivity main = meTab();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.layout_wxlogin);
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        WXEntryActivity cancelled = Robolectric.buildActivity(WXEntryActivity.class,
                fromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL, null)).setup().get();
        // A cancelled answer closes the entry screen and leaves nobody logged in, so UID stays 0.
        assertTrue(cancelled.isFinishing());
        assertEquals("0", AppApplication.UID);

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                fromWeChat(BaseResp.ErrCode.ERR_OK, "wxcode1")).setup().get();
        // The answer with a code completes the login, so the login screen waiting behind it
        // finishes too.
        waitUntil(login::isFinishing);
        assertTrue(entry.isFinishing());
        assertEquals("2", AppApplication.UID);
        assertEquals("2", ((TextView) main.findViewById(R.id.me_nickname)).getText().toString());
    }

    /** The intent WeChat starts the app's WXEntryActivity with after a sign-in request. */
    private static Intent fromWeChat(int errCode, String code) {
        // The response is written into a bundle the way the SDK stores it, with the given errCode
        // and code; code is null in the cancelled case.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        Application app = RuntimeEnvironment.getApplication();
        // Targeting the app's own package, with content naming the configured app id, makes the
        // send start this app's entry activity.
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=" + Httpurl.WX_APP_ID;
        args.bundle = bundle;
        // send must report success; Robolectric then holds the started intent, which is returned
        // so the test can launch WXEntryActivity with it.
        assertTrue(MMessageActV2.send(app, args));
        return shadowOf(app).getNextStartedActivity();
    }
}
