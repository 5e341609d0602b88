/*
 * Checks the lost-place picker. An empty search only shows a prompt. Once text is typed, the
 * search opens the map screen, where the location button puts a marker at the phone's place.
 * Tapping that marker ends the map screen, and its result is passed back into the search screen by
 * hand, which then ends with RESULT_OK and the place's coordinates and address.
 */
package com.belrenia.bealinks.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.SupportMapFragment;
import com.belrenia.bealinks.AppHost;
import com.belrenia.bealinks.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Picking where a thing was lost: an empty search only prompts; the map offers the phone's own place. */
@RunWith(RobolectricTestRunner.class)
public class PickPlaceTest {

    @Test
    public void anEmptySearchPromptsAndTheMapReturnsThePhonesOwnPlace() throws Exception {
        AppHost.start();
        AppHost.signedIn(AppHost.newPhone(), "secret1");
        // The groupFind extra of 1 opens the search screen in its lost-place mode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchLocationActivity.class).putExtra("groupFind", 1);
        SearchLocationActivity search = Robolectric.buildActivity(SearchLocationActivity.class, intent).setup().get();
        search.findViewById(R.id.tv_complete).performClick();
        assertEquals(search.getString(R.string.input_lost_location), ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.et_search_location_input)).setText("Shennan");
        // A typed place name leads to the map screen instead of a prompt.
        search.findViewById(R.id.tv_complete).performClick();
        MapPointActivity map = AppHost.next(search);
        map.findViewById(R.id.ib_map_location).performClick();
        BaiduMap baiduMap = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getBaiduMap();
        AppHost.waitFor("the phone's place", () -> !AppHost.markers(baiduMap).isEmpty());
        // Tapping the first marker picks it and finishes the map screen with a result.
        AppHost.tap(baiduMap, AppHost.markers(baiduMap).get(0));
        assertTrue(map.isFinishing());
        // Robolectric does not carry results between activities, so the map's result code and
        // intent are handed to the search screen under the intent that started the map.
        shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivityForResult().intent, shadowOf(map).getResultCode(),
                shadowOf(map).getResultIntent());
        assertTrue(search.isFinishing());
        Intent place = shadowOf(search).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The search screen passes the picked coordinates on to its own caller, checked to within
        // 1e-9.
        assertEquals(22.543099, place.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(114.057868, place.getDoubleExtra("longitude", 0), 1e-9);
        assertTrue(place.getStringExtra("address"), place.getStringExtra("address").contains("Shennan Road"));
    }
}
