/*
 * Drives the cart tab of MainActivity against the shop server that AppTest restarts before each
 * test, so each test starts from seeded data plus the login it sets itself. openCart builds the
 * main screen, switches to the cart tab and waits for a given number of rows; item reads the bean
 * behind a row through the adapter; swipe feeds a horizontal finger drag through the window. The
 * first test fills the cart through goods screens, then changes quantities, checks a row, deletes
 * one by swiping and checks out. The second adds goods with direct posts and follows the order
 * through confirmation to payment.
 */
package com.example.administrator.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.administrator.shopping.Bean.SlidingItembean;
import com.example.administrator.shopping.Fragerment.homeFragement.UnifyActivity;
import com.example.administrator.shopping.Fragerment.meFragement.personalData.ShippingAddressAcitivity;
import com.example.administrator.shopping.Fragerment.shoppingCartFragement.ConfirmActivity;
import com.example.administrator.shopping.Fragerment.shoppingCartFragement.PayActivity;
import com.example.administrator.shopping.Fragerment.shoppingCartFragement.ShippingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The cart tab (+ / − / delete / check, total, checkout); confirming the order.
 */
public class CartTest extends ScreenTest {
    /**
     * Set by openCart, which a test must call before item, swipe or any row lookup, since all of
     * them read main or cart.
     */
    private MainActivity main;
    private ListView cart;

    private void openCart(int rows) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.main_cart)).performClick();
        cart = (ListView) main.findViewById(R.id.cart_listview);
        // Rows come from a server reply on another thread, so the main looper is idled until the
        // count matches.
        waitUntil(() -> count(cart) == rows);
    }

    /**
     * Reads the adapter's data, not the row views, so a quantity can be checked whether or not its
     * row is drawn.
     */
    private SlidingItembean item(int position) {
        return (SlidingItembean) cart.getAdapter().getItem(position);
    }

    /** A finger's swipe across the row, sent through the window as the screen gets it. */
    private void swipe(View view, float fromX, float toX) {
        // Every event shares down time t and each move is stamped 10 ms after the one before, so
        // the whole gesture spans 310 ms.
        long t = SystemClock.uptimeMillis();
        int[] at = new int[2];
        // Coordinates are relative to the window: the row's window position plus the given
        // offsets, with y at the row's vertical middle.
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        // Dispatching through the decor view instead of the row lets the list and its parents see
        // and intercept the drag as they would a real touch.
        View window = main.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + fromX, y, 0));
        // Thirty evenly spaced moves; with the offsets used below, each step is 10 px to the left,
        // so step 15 lands at width − 160.
        for (int i = 1; i <= 30; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, at[0] + fromX + (toX - fromX) * i / 30, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 310, MotionEvent.ACTION_UP, at[0] + toX, y, 0));
    }

    @Test
    public void cartRowsChangeAndCheckOut() throws Exception {
        loggedIn("1");
        // Adding goods 3 and 6 through the goods screens; openCart(2) below then expects exactly
        // these two rows.
        for (String goodsId : new String[]{"3", "6"}) {
            UnifyActivity unify = Robolectric.buildActivity(UnifyActivity.class, new Intent().putExtra("goods_id", goodsId)).setup().get();
            // Cleared before each tap so the wait matches this add's toast and not the one left by
            // the previous add.
            ShadowToast.reset();
            unify.findViewById(R.id.shopig_unify).performClick();
            waitUntil(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        }
        openCart(2);
        assertEquals("格力3匹立柜式空调", item(0).getName());

        row(cart, 0).findViewById(R.id.item_btn_add).performClick();
        waitUntil(() -> item(0).getNum() == 2);
        // Checks that the change reached the server, not just the adapter; the cart reply holds
        // goods_number as a quoted string.
        assertTrue(post("apicore/index/cart", "user_id", "1").contains("\"goods_number\":\"2\""));
        row(cart, 1).findViewById(R.id.item_btn_sub).performClick();
        // Subtracting at quantity 1 is refused with a toast, and the quantity stays 1.
        waitUntil(() -> ShadowToast.getTextOfLatestToast().equals("数量不能小于1"));
        assertEquals(1, item(1).getNum());

        row(cart, 0).findViewById(R.id.iv_checked).performClick();
        // Only row 0 is checked, at quantity 2, so the total of 11998.00 is twice that goods'
        // 5999.
        assertEquals("合计：￥11998.00", text(main, R.id.cart_total));

        // a swipe to the left slides the row open on its delete part, which deletes it
        waitUntil(() -> cart.getChildCount() == 2);
        // getChildAt counts visible children, so the wait above makes sure the second row is laid
        // out before it is taken.
        View shown = cart.getChildAt(1);
        // Drags from 10 px inside the list's right edge to 300 px further left.
        swipe(shown, cart.getWidth() - 10, cart.getWidth() - 310);
        int deleteWidth = shown.findViewById(R.id.ll_right).getWidth();
        assertTrue(deleteWidth > 0);
        // The row ends scrolled by exactly its delete part's width: fully open and no further.
        assertEquals(deleteWidth, shown.getScrollX());
        // The drag must stay inside the row and not page the main ViewPager away from the cart,
        // which is page 2.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem());
        shown.findViewById(R.id.ll_delete_ll_right).performClick();
        waitUntil(() -> count(cart) == 1);
        // The deleted second row's goods is also gone from the server's cart.
        assertFalse(post("apicore/index/cart", "user_id", "1").contains("小天鹅"));

        main.findViewById(R.id.cart_settle).performClick();
        Intent confirm = shadowOf(main).getNextStartedActivity();
        assertEquals(ConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        // Only goods 3 is left checked, at quantity 2, so the intent carries one goods id, the
        // amount 11998 and a quantities list of [2].
        assertEquals("order", confirm.getStringExtra("order_type"));
        assertEquals("3", confirm.getStringExtra("goods_id"));
        assertEquals(11998.0, confirm.getDoubleExtra("goods_amount", 0), 0.001);
        assertEquals(2, confirm.getIntExtra("totalcount", 0));
        assertEquals("[2]", confirm.getStringArrayListExtra("nums").toString());
    }

    @Test
    public void confirmPicksAddressAndShippingThenOrdersFromCart() throws Exception {
        loggedIn("1");
        // Goods go into the cart straight on the server, skipping the goods screens.
        post("apicore/index/cartadd", "user_id", "1", "goods_id", "6");
        post("apicore/index/cartadd", "user_id", "1", "goods_id", "10");
        openCart(2);
        row(cart, 0).findViewById(R.id.iv_checked).performClick();
        row(cart, 1).findViewById(R.id.iv_checked).performClick();
        main.findViewById(R.id.cart_settle).performClick();
        ConfirmActivity confirm = next(main, ConfirmActivity.class);
        ListView goods = (ListView) confirm.findViewById(R.id.confirm_listview);
        assertEquals(2, count(goods));
        // Both rows are checked at quantity 1, so 2198.00 is the two goods' prices added.
        assertEquals("￥2198.00", text(confirm, R.id.confirm_submit_totalprice));
        // each row shows its own goods' price
        for (int i = 0; i < 2; i++) {
            // Compared with the intent's own price list, so a row showing another goods' price
            // fails.
            assertEquals("￥" + confirm.getIntent().getStringArrayListExtra("prices").get(i),
                    ((TextView) row(goods, i).findViewById(R.id.tv_allorder_goodsprice)).getText().toString());
        }

        confirm.findViewById(R.id.consignee_rl).performClick();
        ShippingAddressAcitivity addresses = next(confirm, ShippingAddressAcitivity.class);
        ListView list = (ListView) addresses.findViewById(R.id.shippingaddress_listview);
        waitUntil(() -> count(list) == 2);
        // Picking the second address finishes the address screen and puts its consignee on the
        // confirm screen.
        list.performItemClick(null, 1, 1);
        assertTrue(addresses.isFinishing());
        assertEquals("收货人：李四", text(confirm, R.id.tv_getGoods_name));

        confirm.findViewById(R.id.shipping_rl).performClick();
        ShippingActivity shipping = next(confirm, ShippingActivity.class);
        ListView ways = (ListView) shipping.findViewById(R.id.shipping_listview);
        waitUntil(() -> count(ways) == 3);
        // Position 2 is the third of the three ways; after coming back from the shipping screen,
        // confirm shows its name.
        ways.performItemClick(null, 2, 2);
        back(confirm, shipping);
        assertEquals("门店自提", text(confirm, R.id.shipping_name_tv));

        confirm.findViewById(R.id.confirm_submit_button).performClick();
        // The pay screen starts only once the order reply arrives, so the test waits for a started
        // activity before taking it.
        waitUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(2198.0, pay.getDoubleExtra("amount", 0), 0.001);
        // The order number handed to PayActivity must be in the user's order list on the server.
        assertTrue(post("apicore/index/allorder", "user_id", "1").contains(pay.getStringExtra("order_no")));
        // the cart empties, and the cart tab shows it
        assertFalse(post("apicore/index/cart", "user_id", "1").contains("rec_id"));
        // The cart tab still open in main updates to zero rows on its own.
        waitUntil(() -> count(cart) == 0);
    }
}
