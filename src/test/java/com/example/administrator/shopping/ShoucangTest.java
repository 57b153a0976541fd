/*
 * Logs in as user 1, adds goods 6 to favourites on UnifyActivity, then checks that
 * ShoucangActivity lists it, opens it on click and deletes the first row both on screen and on the
 * server.
 */
package com.example.administrator.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.example.administrator.shopping.Bean.ShoucangBean;
import com.example.administrator.shopping.Fragerment.homeFragement.UnifyActivity;
import com.example.administrator.shopping.Fragerment.meFragement.ShoucangActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Favourites added on the goods screen are listed, open their goods and can be deleted.
 */
public class ShoucangTest extends ScreenTest {

    @Test
    public void favouritesAreListedOpenedAndDeleted() throws Exception {
        loggedIn("1");
        UnifyActivity unify = Robolectric.buildActivity(UnifyActivity.class, new Intent().putExtra("goods_id", "6")).setup().get();
        unify.findViewById(R.id.collect_unify).performClick();
        waitUntil(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));

        ShoucangActivity favourites = Robolectric.buildActivity(ShoucangActivity.class).setup().get();
        ListView list = (ListView) favourites.findViewById(R.id.shoucang_listview);
        // The list fills asynchronously, and count gives -1 until an adapter is set, so this waits
        // for the three expected rows.
        waitUntil(() -> count(list) == 3);
        assertEquals("小天鹅8公斤波轮洗衣机", ((ShoucangBean.DataEntity) list.getAdapter().getItem(2)).getGoods_name());
        // Clicking position 2 must start a screen with goods_id 6, the favourite just added.
        list.performItemClick(null, 2, 2);
        assertEquals("6", shadowOf(favourites).getNextStartedActivity().getStringExtra("goods_id"));

        row(list, 0).findViewById(R.id.iv_delete_sc_lv).performClick();
        waitUntil(() -> count(list) == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The server's own list for user 1 must also lose the deleted goods, not just the screen's
        // adapter.
        assertFalse(post("apicore/index/collect_list", "user_id", "1").contains("格力3匹立柜式空调"));
    }
}
