/*
 * Opens goods 1 in UnifyActivity through goods1, which waits until the name and the default colour
 * have loaded. pick selects a row in the wheel of the latest popup window the app opened, so it
 * must follow the tap that pops that wheel. The first test walks the colour, type and warranty
 * pickers and then a reload with the server stopped; the second covers the details link, collect
 * before and after login, the install service result, collect, add to cart and buy now.
 */
package com.example.administrator.shopping.Fragerment.homeFragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.shopping.Fragerment.shoppingCartFragement.ConfirmActivity;
import com.example.administrator.shopping.GoodsmesActivity;
import com.example.administrator.shopping.Net.AppApplication;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.ScreenTest;
import com.example.administrator.shopping.widget.WheelView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/**
 * A goods' details; its pickers change the price; its links and the logged-in actions.
 */
public class UnifyActivityTest extends ScreenTest {

    private static UnifyActivity goods1() {
        UnifyActivity activity = Robolectric.buildActivity(UnifyActivity.class,
                new Intent().putExtra("goods_id", "1")).setup().get();
        TextView name = (TextView) activity.findViewById(R.id.unbify_goods_name);
        TextView colour = (TextView) activity.findViewById(R.id.tv_color_home);
        // Waits on both the name and the default colour, 白色, so the pickers start from a loaded
        // goods.
        waitUntil(() -> name.length() > 0 && colour.getText().toString().endsWith("白色"));
        return activity;
    }

    /** Picks the row at POSITION in the wheel that the last tap popped up. */
    private static void pick(int position) {
        // Taken from the application's shadow, so it finds the wheel of whichever popup the last
        // tap opened.
        WheelView wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.main_wheelview);
        wheel.performItemClick(null, position, position);
    }

    @Test
    public void pickersChangeThePrice() {
        UnifyActivity activity = goods1();
        assertEquals("海尔1.5匹变频壁挂式空调", text(activity, R.id.unbify_goods_name));
        assertEquals("￥2699.0", text(activity, R.id.shop_price));

        click(activity, R.id.unify_goods_color);
        pick(1);
        assertEquals("选择商品颜色：  香槟金", text(activity, R.id.tv_color_home));
        click(activity, R.id.unify_goods_leixing);
        pick(1);
        // Picking type 1 moves the price from 2699.0 to 3099.0; the colour pick alone is checked
        // only on its label.
        assertEquals("￥3099.0", text(activity, R.id.shop_price));

        click(activity, R.id.layout_bx);
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // Position 2 is the third warranty row, two years.
        pick(2);
        assertEquals("保修时间：两年", text(activity, R.id.tv_bx_time));

        // a reload that cannot reach the server ends and says so
        server().stop();
        PullToRefreshScrollView refresh = (PullToRefreshScrollView) activity.findViewById(R.id.refreshsv_unify);
        pullDown(refresh);
        // Needs both the error toast and the refresh to have ended, so the pull is not left
        // spinning.
        waitUntil(() -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()) && !refresh.isRefreshing());
    }

    @Test
    public void linksAndLoggedInActions() throws IOException {
        UnifyActivity activity = goods1();
        click(activity, R.id.layout_xq);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsmesActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("mobile/goods.php?id=1"));
        click(activity, R.id.collect_unify);
        // With no user id at all, collect is refused on the device at once, with no wait.
        assertEquals("请您先进行登录", ShadowToast.getTextOfLatestToast());

        loggedIn("9");
        click(activity, R.id.collect_unify);
        // An id the server does not accept gets another toast, which comes with its reply, hence
        // the wait.
        waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

        loggedIn("1");
        click(activity, R.id.install_rl);
        // Peeking leaves the request queued, so next() below can still take it; its intent is kept
        // to check goods_id afterwards.
        Intent forInstall = shadowOf(activity).peekNextStartedActivityForResult().intent;
        InstallActivity install = next(activity, InstallActivity.class);
        ListView services = install.findViewById(R.id.install_listview);
        waitUntil(() -> services.getCount() == 2);
        services.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(install).getResultCode());
        // Tapping the second service returns RESULT_OK with install_id "2" to the goods screen.
        assertEquals("2", shadowOf(install).getResultIntent().getStringExtra("install_id"));
        assertEquals("1", forInstall.getStringExtra("goods_id"));

        click(activity, R.id.collect_unify);
        waitUntil(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Both collect and add to cart are checked on the server, not only by their toasts.
        assertTrue(post("apicore/index/collect_list", "user_id", "1").contains("\"goods_id\":\"1\""));
        click(activity, R.id.shopig_unify);
        waitUntil(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(post("apicore/index/cart", "user_id", "1").contains("\"goods_id\":\"1\""));

        click(activity, R.id.purchase_unify);
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmActivity.class.getName(), buy.getComponent().getClassName());
        // Buy now sends the ORDER_LI order type and the goods' own price of 2699.0, unlike the
        // cart's "order".
        assertEquals(AppApplication.ORDER_LI, buy.getStringExtra("order_type"));
        assertEquals(2699.0, buy.getDoubleExtra("goods_amount", 0), 0);
    }
}
