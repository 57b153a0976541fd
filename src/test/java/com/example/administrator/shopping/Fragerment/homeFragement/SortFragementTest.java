/*
 * Switches MainActivity to the sort tab and waits for the three top categories. Tapping the second
 * one highlights its row in white and fills the grid with its sub-categories; tapping the second
 * of those starts ProductActivity with that sub-category's cat_id, "7" in the seed data.
 */
package com.example.administrator.shopping.Fragerment.homeFragement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.shopping.AppTest;
import com.example.administrator.shopping.Bean.SortListViewBean;
import com.example.administrator.shopping.Fragerment.homeFragement.productActivity.ProductActivity;
import com.example.administrator.shopping.MainActivity;
import com.example.administrator.shopping.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The 分类 tab lists the top categories; a tap shows its sub-categories, which open goods.
 */
public class SortFragementTest extends AppTest {

    @Test
    public void subCategoryOpensItsGoods() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_sort).performClick();
        ListView list = main.findViewById(R.id.sort_lv);
        GridView grid = main.findViewById(R.id.sort_gv);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());

        list.performItemClick(null, 1, 1);
        // Builds a fresh row for position 1 from the adapter, so the colour reflects the adapter's
        // state for the chosen item, not an old drawn row.
        TextView chosen = list.getAdapter().getView(1, null, list).findViewById(R.id.sort_listview);
        assertEquals(Color.WHITE, chosen.getCurrentTextColor());
        // The grid's adapter now holds the tapped category's children; its second is 卧室家具.
        SortListViewBean.DataBean.TwoBean two = (SortListViewBean.DataBean.TwoBean) grid.getAdapter().getItem(1);
        assertEquals("卧室家具", two.getCat_name());

        grid.performItemClick(null, 1, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("cat_id"));
    }
}
