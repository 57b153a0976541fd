/*
 * Drives the shipping address screens under Robolectric as a logged-in user, checking both what
 * the screens show and what the server returns. form opens the add screen from the list, types the
 * fields and walks the province, city and district pickers; add submits that form and checks its
 * result; pick waits for a picker list to fill before clicking a row. One test runs delete, add up
 * to the limit, edit, set default and order confirmation in order, and the other checks that a bad
 * phone or an empty field blocks saving.
 */
package com.example.administrator.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.example.administrator.shopping.Bean.ShowSiteBean;
import com.example.administrator.shopping.Fragerment.meFragement.personalData.ShippingAddressAcitivity;
import com.example.administrator.shopping.Fragerment.shoppingCartFragement.ConfirmActivity;

import java.util.ArrayList;

import com.example.administrator.shopping.Fragerment.meFragement.personalData.AddSiteAcitivity;
import com.example.administrator.shopping.Fragerment.meFragement.personalData.RegionProvinceActivity;
import com.example.administrator.shopping.Fragerment.meFragement.personalData.RegionCityActivity;
import com.example.administrator.shopping.Fragerment.meFragement.personalData.RegionDistrictActivity;
import com.example.administrator.shopping.Fragerment.meFragement.personalData.RedactSiteAcitivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The address list; add through the region picker (fields checked, 3 at most), edit,
 * make default (then shown when confirming an order), delete.
 */
public class AddressTest extends ScreenTest {
    private ListView list;

    private ShowSiteBean.DataBean item(int position) {
        // Reads the bean behind a row, so it sees the adapter's current data after each reload.
        return (ShowSiteBean.DataBean) list.getAdapter().getItem(position);
    }

    private static void pick(Activity screen, int listId, int position) {
        ListView rows = (ListView) screen.findViewById(listId);
        // Waits until the picker has loaded enough rows: position 2 needs at least 3.
        waitUntil(() -> count(rows) > position);
        // Clicks through the list with a null view, which runs the item-click handling without a
        // row view.
        rows.performItemClick(null, position, position);
    }

    /** Opens the add screen from the list, fills it in and picks the first city and district. */
    private static Activity form(Activity addresses, String name, String phone, int province) throws Exception {
        addresses.findViewById(R.id.add_button).performClick();
        Activity add = next(addresses, AddSiteAcitivity.class);
        type(add, R.id.consignee_et, name);
        type(add, R.id.consignee_phone, phone);
        type(add, R.id.detailed_address, "幸福路1号");
        add.findViewById(R.id.city_textview).performClick();
        Activity provinces = next(add, RegionProvinceActivity.class);
        pick(provinces, R.id.lv_Left, province);
        Activity cities = next(provinces, RegionCityActivity.class);
        pick(cities, R.id.lv_city, 0);
        Activity districts = next(cities, RegionDistrictActivity.class);
        pick(districts, R.id.lv_district, 0);
        // The pickers close innermost first, the reverse of the order they opened in.
        back(cities, districts);
        back(provinces, cities);
        back(add, provinces);
        return add;
    }

    private static void add(Activity addresses, String name, String phone, int province) throws Exception {
        Activity add = form(addresses, name, phone, province);
        add.findViewById(R.id.button_account).performClick();
        waitUntil(add::isFinishing);
        // The add screen must finish with the new consignee in its result.
        assertEquals(name, shadowOf(add).getResultIntent().getStringExtra("consignee"));
        back(addresses, add);
    }

    @Test
    public void addEditDefaultDelete() throws Exception {
        loggedIn("1");
        ActivityController<ShippingAddressAcitivity> controller = Robolectric.buildActivity(ShippingAddressAcitivity.class).setup();
        ShippingAddressAcitivity addresses = controller.get();
        list = (ListView) addresses.findViewById(R.id.shippingaddress_listview);
        // The account starts with two addresses; deleting the second must leave one in the list
        // and drop its consignee from the server's listing.
        waitUntil(() -> count(list) == 2);
        row(list, 1).findViewById(R.id.sc_rl).performClick();
        waitUntil(() -> count(list) == 1);
        assertFalse(post("apicore/index/address", "user_id", "1").contains("李四"));

        // Two adds, using the provinces at positions 2 and 3, bring the list to three.
        add(addresses, "王五", "13700000002", 2);
        add(addresses, "赵六", "13700000003", 3);
        waitUntil(() -> count(list) == 3);
        // Row 1 holds the first added address, since row 0 is the one left after the delete.
        assertEquals("江苏省南京市", item(1).getProvince_name() + item(1).getCity_name());
        // A fourth add must be refused with a toast and open no screen.
        addresses.findViewById(R.id.add_button).performClick();
        assertEquals("最多设置3条地址", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(addresses).getNextStartedActivity());

        row(list, 1).findViewById(R.id.bj_rl).performClick();
        Activity edit = next(addresses, RedactSiteAcitivity.class);
        type(edit, R.id.redact_consignee_et, "王小五");
        edit.findViewById(R.id.redact_button_account).performClick();
        waitUntil(edit::isFinishing);
        // Pausing and resuming the list screen lets it show the edited name, which the wait
        // confirms.
        controller.pause().resume();
        waitUntil(() -> item(1).getConsignee().equals("王小五"));

        // Ticking the checkbox makes the edited address the default, seen in the row and in the
        // server listing together with its phone and province id.
        row(list, 1).findViewById(R.id.shoppingaddress_checkbox).performClick();
        waitUntil(() -> item(1).getDefaults().equals("1"));
        assertTrue(post("apicore/index/address", "user_id", "1").contains("\"consignee\":\"王小五\",\"mobile\":\"13700000002\",\"province\":\"3\""));
        // An order confirmation started with an empty name list must show the default address as
        // consignee, region and street.
        Intent order = new Intent().putExtra("order_type", "order").putExtra("names", new ArrayList<String>());
        ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class, order).setup().get();
        assertEquals("收货人：王小五", text(confirm, R.id.tv_getGoods_name));
        assertEquals("收货地址：江苏省南京市玄武区幸福路1号", text(confirm, R.id.tv_getGoods_add));
    }

    @Test
    public void wrongPhoneOrEmptyFieldIsRefused() throws Exception {
        loggedIn("1");
        Activity addresses = Robolectric.buildActivity(ShippingAddressAcitivity.class).setup().get();
        // Province 0 with the first city and district fills the region text, while the phone has
        // too few digits.
        Activity add = form(addresses, "王五", "12345", 0);
        assertEquals("广东省广州市天河区", text(add, R.id.city_textview));
        add.findViewById(R.id.button_account).performClick();
        assertEquals("电话号码有误！", ShadowToast.getTextOfLatestToast());
        type(add, R.id.consignee_phone, "13700000002");
        // With the phone fixed, an empty street is reported as incomplete data and the screen
        // stays open.
        type(add, R.id.detailed_address, "");
        add.findViewById(R.id.button_account).performClick();
        assertEquals("请填充完整数据！", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }
}
