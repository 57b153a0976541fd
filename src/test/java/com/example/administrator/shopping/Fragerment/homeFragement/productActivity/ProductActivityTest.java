/*
 * Drives ProductActivity for category "4" under Robolectric and checks its tab lists. Each check
 * finds a tab's LoadListView inside its fragment, waits for pages from the test server, and
 * scrolls to the end to ask for more. It then checks price order, item clicks, a tab list rebuilt
 * after leaving it, and a last-page answer that arrives late. The helpers count data rows by
 * subtracting the list's footers from the adapter count, so the first footer always sits at
 * position rows(list). The first test stops the server with server() and starts a new one with
 * freshServer() partway through, so the order of those calls matters.
 */
package com.example.administrator.shopping.Fragerment.homeFragement.productActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.example.administrator.shopping.AppTest;
import com.example.administrator.shopping.Bean.FenleigoodsBean;
import com.example.administrator.shopping.Fragerment.homeFragement.UnifyActivity;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.Fragerment.homeFragement.productActivity.fragement.ProductFourFragment;
import com.example.administrator.shopping.Fragerment.homeFragement.productActivity.fragement.ProductOneFragment;
import com.example.administrator.shopping.Utils.LoadListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * A category's goods under four sort tabs, paged as the user scrolls to the end.
 */
public class ProductActivityTest extends AppTest {

    /**
     * Counts data rows only, because the adapter also holds the footer: with four goods and one
     * footer, getCount() is 5 and this returns 4.
     */
    private static int rows(LoadListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static double price(LoadListView list, int i) {
        return Double.parseDouble(((FenleigoodsBean.DataEntity) list.getItemAtPosition(i)).getShop_price());
    }

    /**
     * Searches the fragments the manager holds for one of the given class and returns its list
     * view. It throws an AssertionError naming the class if that tab has not been created yet,
     * which is why the second test first waits for four fragments.
     */
    private static LoadListView list(ProductActivity activity, Class<?> tab) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.fenlei_listview);
            }
        }
        throw new AssertionError(tab);
    }

    /** Whether the list's footer shows that a page is on its way. */
    private static boolean loading(LoadListView list) {
        // Position rows(list) is the first footer, for example 4 when four goods are shown; its
        // first child being visible is read as a page still on its way.
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(rows(list), null, list);
        return footer.getChildAt(0).getVisibility() == View.VISIBLE;
    }

    /** The user scrolls to the last row and stops there. */
    private static void scrollToEnd(LoadListView list) {
        // Selecting the last data row and forcing a measure and layout at the current size moves
        // the visible range to the end. The idle scroll-state call that follows then sees the last
        // item, and the list asks for the next page.
        list.setSelection(rows(list) - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void pagesGoodsByPriceAndOpensOne() throws Exception {
        ActivityController<ProductActivity> controller = Robolectric.buildActivity(ProductActivity.class,
                new Intent().putExtra("cat_id", "4")).setup();
        ProductActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.product_viewpager);
        assertEquals("价格", pager.getAdapter().getPageTitle(0));
        assertEquals("推荐", pager.getAdapter().getPageTitle(3));
        LoadListView list = list(activity, ProductOneFragment.class);
        // The adapter is set asynchronously, so the null check keeps rows() from failing before
        // the first page of four goods arrives.
        waitUntil(() -> list.getAdapter() != null && rows(list) == 4);

        // a page that fails to arrive stops loading and is asked for again
        server().stop();
        // With the server stopped, this page request fails; the test only goes on once the footer
        // stops showing that a page is loading.
        scrollToEnd(list);
        waitUntil(() -> !loading(list));
        // A fresh server lets the same scroll succeed: the failed page added nothing, so it is
        // asked for again and takes the count from 4 to 6.
        freshServer();
        scrollToEnd(list);
        waitUntil(() -> rows(list) == 6);
        // On the price tab, each adjacent pair from index 0 to 5 must have a shop_price that does
        // not decrease.
        for (int i = 1; i < 6; i++) {
            assertTrue(price(list, i - 1) <= price(list, i));
        }

        // Clicking the first row of the price-sorted list starts UnifyActivity with that row's
        // goods id, which is 6 here.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnifyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6", next.getStringExtra("goods_id"));

        // the tab's list made again when the user comes back starts from the first page
        pager.setCurrentItem(3, false);
        pager.setCurrentItem(0, false);
        LoadListView again = list(activity, ProductOneFragment.class);
        waitUntil(() -> again.getAdapter() != null && rows(again) == 4);
        scrollToEnd(again);
        waitUntil(() -> rows(again) == 6);

        // the last page answers after the user has left the screen
        scrollToEnd(again);
        // Destroying the activity while the last request is pending checks that the late answer
        // only shows the last-page toast and adds no rows.
        controller.pause().stop().destroy();
        waitUntil(() -> "已经是最后一页".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, rows(again));
    }

    @Test
    public void recommendedTabPutsTheTopGoodsFirst() {
        ProductActivity activity = Robolectric.buildActivity(ProductActivity.class,
                new Intent().putExtra("cat_id", "4")).setup().get();
        ((ViewPager) activity.findViewById(R.id.product_viewpager)).setCurrentItem(3);
        // The pager creates fragments lazily; four fragments means the fourth tab exists, so
        // list() can find it.
        waitUntil(() -> activity.getSupportFragmentManager().getFragments().size() == 4);
        LoadListView list = list(activity, ProductFourFragment.class);
        waitUntil(() -> list.getAdapter() != null);
        // On the recommended tab, goods 3 must be the first row.
        assertEquals("3", ((FenleigoodsBean.DataEntity) list.getItemAtPosition(0)).getGoods_id());
    }
}
