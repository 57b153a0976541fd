/*
 * Searches from SearchActivity: an empty query toasts a refusal, and a query padded with spaces
 * still finds the two goods whose names hold 洗衣机. Tapping a result opens UnifyActivity with that
 * goods' id.
 */
package com.example.administrator.shopping.Fragerment.homeFragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.example.administrator.shopping.Bean.FenleigoodsBean;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.ScreenTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The goods whose names hold the words; an empty search is refused.
 */
public class SearchActivityTest extends ScreenTest {

    @Test
    public void findsGoodsByName() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.search_listview);
        click(activity, R.id.search_bt);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.search_et, " 洗衣机 ");
        click(activity, R.id.search_bt);
        // The list's count includes footer views, so they are taken off before comparing with the
        // two results.
        waitUntil(() -> list.getCount() - list.getFooterViewsCount() == 2);
        for (int i = 0; i < 2; i++) {
            assertTrue(((FenleigoodsBean.DataEntity) list.getItemAtPosition(i)).getGoods_name().contains("洗衣机"));
        }
        // The id is read from the tapped item, so the check does not depend on the server's result
        // order.
        String goodsId = ((FenleigoodsBean.DataEntity) list.getItemAtPosition(1)).getGoods_id();
        list.performItemClick(null, 1, 1);
        assertEquals(goodsId, next(activity, UnifyActivity.class).getIntent().getStringExtra("goods_id"));
    }
}
