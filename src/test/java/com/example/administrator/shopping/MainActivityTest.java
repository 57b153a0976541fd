/*
 * Starts MainActivity in native graphics mode and checks the four bottom tab labels and that the
 * pager opens on page 0. It waits for the home page's two grids to get adapters, then screenshots
 * the whole window. Native mode lets screenshot draw the real window.
 */
package com.example.administrator.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app starts on its launcher with four tabs, the home tab showing.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest extends AppTest {

    @Test
    public void startsOnHomeTab() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertEquals("首页", ((RadioButton) activity.findViewById(R.id.main_home)).getText().toString());
        assertEquals("分类", ((RadioButton) activity.findViewById(R.id.main_sort)).getText().toString());
        assertEquals("购物车", ((RadioButton) activity.findViewById(R.id.main_cart)).getText().toString());
        assertEquals("我的", ((RadioButton) activity.findViewById(R.id.main_me)).getText().toString());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.main_viewpager)).getCurrentItem());
        final GridView categories = (GridView) activity.findViewById(R.id.main_gv);
        final GridView goods = (GridView) activity.findViewById(R.id.main_bottom_gridview);
        // The grids get adapters only once the server answers; the category grid then holds 3
        // entries and the goods grid more than 10.
        waitUntil(() -> categories.getAdapter() != null && goods.getAdapter() != null);
        assertEquals(3, categories.getAdapter().getCount());
        assertTrue(goods.getAdapter().getCount() > 10);
        screenshot(activity.getWindow().getDecorView(), "main");
    }
}
