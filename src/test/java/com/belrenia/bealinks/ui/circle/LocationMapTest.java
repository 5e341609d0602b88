/*
 * Checks the two ways into the map screen and the marker it shows. A user named Bob is registered
 * straight through the register endpoint with a latitude and longitude, and a second user signs in
 * to view his profile; tapping its location opens the map. An event is then created through the
 * events API and its details screen is opened; tapping its place opens the map again. Each map is
 * checked through the first marker on its map view.
 */
package com.belrenia.bealinks.ui.circle;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.belrenia.bealinks.AppHost;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.ui.event.OrdinaryEventInfoActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.Md5Util;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A place on the map: where another user was last seen (their profile), and where an event takes place. */
@RunWith(RobolectricTestRunner.class)
public class LocationMapTest {

    /**
     * Each call reads the map's markers again and returns the first one; both maps in the test are
     * expected to carry one marker.
     */
    private static Marker marker(BaiduMapActivity map) throws Exception {
        return AppHost.markers(((MapView) map.findViewById(R.id.bmapView)).getMap()).get(0);
    }

    @Test
    public void aProfileAndAnEventEachShowTheirPlaceOnTheMap() throws Exception {
        AppHost.start();
        String phone = AppHost.newPhone();
        // The password goes up as its Md5Util hash, and the latitude and longitude strings are
        // what Bob's marker must show later.
        String bob = AppHost.post(AppUtils.getApp().getConfig().registerUrl, "userType", "1", "telephone", phone, "password", Md5Util.md5("secret1"),
                "nickname", "Bob", "latitude", "22.61", "longitude", "114.03").getJSONObject("data").getString("userId");
        // A second account signs in, so the profile opened next belongs to someone else.
        AppHost.signedIn(AppHost.newPhone(), "secret1");

        Intent profile = new Intent(RuntimeEnvironment.getApplication(), BasicInfoActivity.class).putExtra("userId", bob);
        BasicInfoActivity info = Robolectric.buildActivity(BasicInfoActivity.class, profile).setup().get();
        // The location row is tapped only once the profile has loaded its user.
        AppHost.waitFor("the profile", () -> info.user != null);
        info.findViewById(R.id.basic_info_location).performClick();
        BaiduMapActivity map = AppHost.next(info);
        // Compared with a 1e-9 tolerance, so only the parsed value of "22.61" passes.
        assertEquals(22.61, marker(map).getPosition().latitude, 1e-9);
        assertEquals(114.03, marker(map).getPosition().longitude, 1e-9);
        assertEquals("Bob", marker(map).getTitle());

        // The event runs one hour: end_time is start_time plus 3600. The API answers with the
        // event's party_id.
        String id = JSON.parseObject(AppHost.api(AppUtils.getApp().accessToken, "POST", AppUtils.getApp().getConfig().eventsUrl,
                "{\"title\":\"Picnic\",\"description\":\"-\",\"start_time\":1900000000,\"end_time\":1900003600,"
                + "\"location\":{\"name\":\"Lychee Park\",\"latitude\":22.5485,\"longitude\":114.1047}}")).getString("party_id");
        Intent event = new Intent(RuntimeEnvironment.getApplication(), OrdinaryEventInfoActivity.class).putExtra("eventId", id);
        OrdinaryEventInfoActivity details = Robolectric.buildActivity(OrdinaryEventInfoActivity.class, event).setup().get();
        // The view may not exist yet, so the wait checks for null before reading the place name.
        AppHost.waitFor("the event's place", () -> details.findViewById(R.id.tv_event_location_name) != null
                && ((TextView) details.findViewById(R.id.tv_event_location_name)).getText().toString().contains("Lychee Park"));
        details.findViewById(R.id.ll_event_location_layout).performClick();
        BaiduMapActivity place = AppHost.next(details);
        assertEquals(22.5485, marker(place).getPosition().latitude, 1e-9);
        assertEquals("Lychee Park", marker(place).getTitle());
    }
}
