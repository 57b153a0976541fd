/*
 * As user 1, buys goods 8 through UnifyActivity and ConfirmActivity, then follows the order on
 * MeOrderActivity's tabs. On 全部, orders are groups of an expandable list and their goods are its
 * children; there the order is paid for and deleted. An older unpaid order is also paid for and
 * deleted on the unpaid list. tab finds a tab's fragment by class, and groups waits until that
 * tab's adapter holds a given number of orders. The other tests open the orders screen twice, and
 * send an evaluation from the fifth tab, where empty text is refused.
 */
package com.example.administrator.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.example.administrator.shopping.Bean.AllorderBean;
import com.example.administrator.shopping.Fragerment.homeFragement.UnifyActivity;
import com.example.administrator.shopping.Fragerment.meFragement.meOrder.EvaluateActivity;
import com.example.administrator.shopping.Fragerment.meFragement.meOrder.FiveFragment;
import com.example.administrator.shopping.Fragerment.meFragement.meOrder.MeOrderActivity;
import com.example.administrator.shopping.Fragerment.meFragement.meOrder.OneFragment;
import com.example.administrator.shopping.Fragerment.meFragement.meOrder.ThreeFragment;
import com.example.administrator.shopping.Fragerment.shoppingCartFragement.ConfirmActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * My orders under five tabs; an order bought now is listed, paid for and deleted.
 */
public class MyOrderTest extends ScreenTest {

    /**
     * Only tabs the pager has created can be found; otherwise the AssertionError names the missing
     * class.
     */
    private static <T extends Fragment> T tab(MeOrderActivity orders, Class<T> type) {
        for (Fragment fragment : orders.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /**
     * The fragment's root view is the ExpandableListView itself; the wait covers both the adapter
     * arriving and a reload reaching count groups.
     */
    private static ExpandableListAdapter groups(MeOrderActivity orders, Class<? extends Fragment> type, int count) {
        ExpandableListView list = (ExpandableListView) tab(orders, type).getView();
        waitUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == count);
        return list.getExpandableListAdapter();
    }

    @Test
    public void orderBoughtNowIsListedPaidForAndDeleted() throws Exception {
        loggedIn("1");
        UnifyActivity unify = Robolectric.buildActivity(UnifyActivity.class, new Intent().putExtra("goods_id", "8")).setup().get();
        waitUntil(() -> text(unify, R.id.unbify_goods_name).length() > 0);
        unify.findViewById(R.id.purchase_unify).performClick();
        ConfirmActivity confirm = next(unify, ConfirmActivity.class);
        confirm.findViewById(R.id.confirm_submit_button).performClick();
        // peek leaves the intent queued so the next line can take it and read the order number.
        waitUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        String sn = shadowOf(confirm).getNextStartedActivity().getStringExtra("order_no");

        MeOrderActivity orders = Robolectric.buildActivity(MeOrderActivity.class).setup().get();
        // The new order joins the four already there, making 5, and is listed first.
        ExpandableListAdapter all = groups(orders, OneFragment.class, 5);
        assertEquals(sn, ((AllorderBean.DataEntity) all.getGroup(0)).getOrder_sn());
        assertEquals("美的60升电热水器", ((AllorderBean.DataEntity.OrderGoodsEntity) all.getChild(0, 0)).getGoods_name());
        ExpandableListView allList = (ExpandableListView) tab(orders, OneFragment.class).getView();
        // A one-element array lets the anonymous observer count change notices.
        int[] changes = {0};
        all.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // a row that last showed a paid order still offers payment for an unpaid one
        View paidRow = all.getGroupView(1, true, null, allList);
        // Passing group 1's view as convertView for group 0 checks that the payment label is made
        // visible on every bind, not only when the view is inflated.
        assertEquals(View.VISIBLE, all.getGroupView(0, true, paidRow, allList).findViewById(R.id.tv_order_msg).getVisibility());
        // binding rows announces no change, which would have the list bind them again without end
        assertEquals(0, changes[0]);
        // Paying the new order starts a payment screen with its order number and an amount of
        // 1099.0.
        all.getGroupView(0, true, null, allList).findViewById(R.id.tv_order_msg).performClick();
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(sn, pay.getStringExtra("order_no"));
        assertEquals(1099.0, pay.getDoubleExtra("amount", 0), 0.001);

        ListView unpaid = (ListView) orders.findViewById(R.id.daifukuan_lv);
        // The unpaid tab lists two orders, the new one and an older one.
        waitUntil(() -> count(unpaid) == 2);
        // Ticking row 1 and paying starts payment for that order only.
        row(unpaid, 1).findViewById(R.id.iv_checked_daifukuan).performClick();
        orders.findViewById(R.id.daifukuan_pay).performClick();
        assertEquals("2016100800001", shadowOf(orders).getNextStartedActivity().getStringExtra("order_no"));
        // Deleting that order removes it from the list and from the server's order list.
        row(unpaid, 1).findViewById(R.id.iv_delete_daifukuan).performClick();
        waitUntil(() -> count(unpaid) == 1);
        assertFalse(post("apicore/index/allorder", "user_id", "1").contains("2016100800001"));

        // Deleting the new order from 全部 leaves 3 of the 5 groups, because the older unpaid order
        // is already gone.
        all.getGroupView(0, true, null, allList).findViewById(R.id.iv_allorder_delete).performClick();
        groups(orders, OneFragment.class, 3);
        assertFalse(post("apicore/index/allorder", "user_id", "1").contains(sn));
        // 待付款, once shown, no longer lists the order deleted on 全部
        ((ViewPager) orders.findViewById(R.id.meorder_viewpager)).setCurrentItem(1);
        // Showing the unpaid tab again reloads it, so its count drops to 0.
        waitUntil(() -> count(unpaid) == 0);
        ((ViewPager) orders.findViewById(R.id.meorder_viewpager)).setCurrentItem(2);
        // The third tab also shows 3 orders after both deletions.
        groups(orders, ThreeFragment.class, 3);
    }

    @Test
    public void secondOpeningShowsTheOrders() throws Exception {
        loggedIn("1");
        // The second opening must still reach four orders, so nothing from the first opening may
        // block it.
        for (int i = 0; i < 2; i++) {
            groups(Robolectric.buildActivity(MeOrderActivity.class).setup().get(), OneFragment.class, 4);
        }
    }

    @Test
    public void evaluationRefusesEmptyTextThenIsSent() throws Exception {
        loggedIn("1");
        MeOrderActivity orders = Robolectric.buildActivity(MeOrderActivity.class).setup().get();
        ((ViewPager) orders.findViewById(R.id.meorder_viewpager)).setCurrentItem(4);
        // The first row's button on the fifth tab opens EvaluateActivity for that order.
        row((ListView) tab(orders, FiveFragment.class).getView(), 0).findViewById(R.id.five_button).performClick();
        EvaluateActivity evaluate = next(orders, EvaluateActivity.class);
        evaluate.findViewById(R.id.evaluate_button).performClick();
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        ((EditText) evaluate.findViewById(R.id.evaluate_et)).setText("安装很快");
        evaluate.findViewById(R.id.evaluate_button).performClick();
        waitUntil(evaluate::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
    }
}
