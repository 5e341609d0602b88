/*
 * Checks that the radar on the main tabs sorts what it finds into distance bands with counts. Two
 * other users report positions 2 m and 100 m north of this phone's, and a party beacon is stored
 * locally. The app then starts from its splash screen. The test waits for the people counts, then
 * for a beacon heard again and again to show in the event thirty band.
 */
package com.belrenia.bealinks.ui.nearby;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.belrenia.bealinks.AppHost;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.device.BeaconForParty;
import com.belrenia.bealinks.db.dao.BeaconForPartyDao;
import com.belrenia.bealinks.ui.MainActivity;
import com.belrenia.bealinks.ui.SplashActivity;
import com.belrenia.bealinks.util.AppUtils;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The radar's people and events bands, from the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

    /**
     * Shared by the stored party beacon and the simulated sighting, along with major 9 and minor
     * 1.
     */
    private static final String UUID = "FDA50693-A4E2-4FB1-AFCF-C6EB07647825";

    /** Another user's phone reports its position, metres north of this phone's. */
    private static void userAt(double metres) throws Exception {
        String token = AppHost.registerOnServer(AppHost.newPhone(), "secret1").getData().getAccess_token();
        // One metre north is 1/111195 of a degree of latitude, so 2 m adds about 0.000018 degrees
        // to the base latitude, while longitude stays fixed.
        AppHost.post(AppUtils.getApp().getConfig().nearbyUserUrl, "pageSize", "20", "latitude", String.valueOf(22.543099 + metres / 111195),
                "longitude", "114.057868", "access_token", token);
    }

    private static String count(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void peopleAndAnEventHeardLandInTheirDistanceBandsWithTheirCounts() throws Exception {
        AppHost.start();
        AppHost.bluetoothLe();
        AppHost.signedIn(AppHost.newPhone(), "secret1");
        userAt(2);
        userAt(100);
        BeaconForParty party = new BeaconForParty();
        party.setPartyId("party-h1");
        party.setUuid(UUID);
        party.setMajorId("9");
        party.setMinorId("1");
        // The party beacon is stored before the app starts, ready for the sighting below.
        BeaconForPartyDao.getInstance().createOrUpdateData(party);
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHost.waitFor("the main tabs", () -> shadowOf(splash).peekNextStartedActivity() != null);
        final MainActivity main = AppHost.next(splash);

        // The users at 2 m and 100 m land in different bands with one each: the two band and the
        // outer thirty band.
        AppHost.waitFor("the people bands", () -> count(main, R.id.tv_person_thirty_outer).equals("1"));
        assertEquals("1", count(main, R.id.tv_person_two));
        AppHost.waitFor("the event band", () -> {
            // The sighting is repeated on every check until the event count updates, so a sighting
            // made before the radar listens is not the only one.
            AppHost.hear("D0:11:22:33:44:09", "Party", UUID, 9, 1, -80);
            return count(main, R.id.tv_event_thirty).equals("1");
        });
        // At signal -80 the party counts in the thirty band and not the two band.
        assertEquals("0", count(main, R.id.tv_event_two));
    }
}
