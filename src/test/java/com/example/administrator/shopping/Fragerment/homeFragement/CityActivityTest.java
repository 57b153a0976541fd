/*
 * Opens the city picker from the home screen's city label and checks its list once the cities have
 * loaded and locating has failed. Entries must come in order of their sort letters, the first 'S'
 * entry must be found by section lookup, and a letter with no cities gives -1. Tapping a city
 * toasts it, and leaving the picker puts that city on the home label. Destroying the picker must
 * leave it unregistered from the default EventBus.
 */
package com.example.administrator.shopping.Fragerment.homeFragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.shopping.AppTest;
import com.example.administrator.shopping.Bean.SortModel;
import com.example.administrator.shopping.MainActivity;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.adapter.SortAdapter;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The city label opens the server's cities sorted by pinyin; the one picked shows on home.
 */
public class CityActivityTest extends AppTest {

    @Test
    public void picksACityForHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView homeCity = main.findViewById(R.id.tv_home_city);
        homeCity.performClick();
        // Robolectric does not start the activity itself, so the started intent is taken and the
        // picker is built from it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CityActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<CityActivity> controller = Robolectric.buildActivity(CityActivity.class, intent).setup();
        CityActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.city_listview);
        TextView location = activity.findViewById(R.id.city_tv);
        // no location permission here, so locating fails
        waitUntil(() -> list.getAdapter() != null && location.getText().toString().equals("当前位置：定位失败"));
        SortAdapter adapter = (SortAdapter) list.getAdapter();
        // Starting from "A" makes the loop also fail on any letter that sorts before A, such as
        // '#'.
        String last = "A";
        for (int i = 0; i < adapter.getCount(); i++) {
            String letter = ((SortModel) adapter.getItem(i)).getSortLetters();
            assertTrue(letter.compareTo(last) >= 0);
            last = letter;
        }
        int s = adapter.getPositionForSection('S');
        assertEquals("S", ((SortModel) adapter.getItem(s)).getSortLetters());
        // No city in the seed data sorts under 'V', so the lookup reports -1.
        assertEquals(-1, adapter.getPositionForSection('V'));

        String city = ((SortModel) adapter.getItem(s)).getName();
        list.performItemClick(null, s, s);
        assertEquals("选定城市：" + city, ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.city_back).performClick();
        assertTrue(activity.isFinishing());
        // homeCity is the view found before the picker opened; it now shows the picked city.
        assertEquals(city, homeCity.getText().toString());
        controller.destroy();
        // Checked after destroy: a picker left registered would stay reachable from the bus.
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }
}
