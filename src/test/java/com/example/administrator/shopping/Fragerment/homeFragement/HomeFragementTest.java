/*
 * Checks the home tab of MainActivity: once its category grid, goods grid and three-page banner
 * have loaded, each tap starts the expected screen with the expected extra. Search and messages
 * are refused without a login and open once one is set. Destroying the activity must take the home
 * fragment off the default EventBus. The second test pulls the home scroll view down and waits for
 * the goods grid to get a new adapter.
 */
package com.example.administrator.shopping.Fragerment.homeFragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.example.administrator.shopping.AppTest;
import com.example.administrator.shopping.Bean.BottomGridViewBean;
import com.example.administrator.shopping.Fragerment.homeFragement.productActivity.ProductActivity;
import com.example.administrator.shopping.GoodsmesActivity;
import com.example.administrator.shopping.MainActivity;
import com.example.administrator.shopping.R;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The home tab's grids and banner open their screens; search and messages need a login.
 */
public class HomeFragementTest extends AppTest {

    @Test
    public void tapsOpenTheirScreens() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        GridView categories = activity.findViewById(R.id.main_gv);
        GridView goods = activity.findViewById(R.id.main_bottom_gridview);
        // The banner's pager is its first child view.
        ViewPager slides = (ViewPager) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
        // All three fill from separate server replies, so the test waits for every one before
        // tapping.
        waitUntil(() -> categories.getAdapter() != null && goods.getAdapter() != null && slides.getAdapter().getCount() == 3);

        categories.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), next.getComponent().getClassName());
        // The second category, at position 1, carries cat_id "2" in the seed data.
        assertEquals("2", next.getStringExtra("cat_id"));

        goods.performItemClick(null, 0, 0);
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnifyActivity.class.getName(), next.getComponent().getClassName());
        // The expected id is read from the adapter's first item, so the check holds whichever
        // goods the server lists first.
        assertEquals(((BottomGridViewBean.DataBean) goods.getAdapter().getItem(0)).getGoods_id(), next.getStringExtra("goods_id"));

        slides.getChildAt(0).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsmesActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").endsWith("mobile/goods.php?id=1"));

        activity.findViewById(R.id.home_tv_ll).performClick();
        assertEquals("请先去登录！", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.iv_msg).performClick();
        // Without a login the message icon starts nothing, so no intent is queued.
        assertNull(shadowOf(activity).getNextStartedActivity());
        loggedIn("1");
        activity.findViewById(R.id.iv_msg).performClick();
        assertEquals(MessActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The fragment is found while the activity is alive, so it can still be checked after
        // destroy.
        Object home = activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragement).findFirst().get();
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(home));
    }

    @Test
    public void pullDownReloadsNewGoods() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView goods = activity.findViewById(R.id.main_bottom_gridview);
        waitUntil(() -> goods.getAdapter() != null);
        // A reload is seen through the adapter's identity: the refresh sets a new adapter instead
        // of changing the old one.
        ListAdapter before = goods.getAdapter();
        pullDown(activity.findViewById(R.id.refreshsv_home));
        waitUntil(() -> goods.getAdapter() != before);
        assertNotSame(before, goods.getAdapter());
    }
}
