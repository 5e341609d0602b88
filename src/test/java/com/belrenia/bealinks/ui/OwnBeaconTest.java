/*
 * Drives a signed-in start through the splash and the data download into the main tabs. It then
 * reads the one advertisement held by the shadowed Bluetooth LE advertiser and checks its
 * manufacturer bytes against the current user's beacon. Logging out through the settings confirm
 * dialog must leave no advertisement running. The class runs with AppHost.Advertiser as a
 * Robolectric shadow, so the advertiser calls land in that shadow.
 */
package com.belrenia.bealinks.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.DialogInterface;

import com.belrenia.bealinks.AppHost;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.settings.LoginPrefs;
import com.belrenia.bealinks.ui.me.SettingActivity;
import com.belrenia.bealinks.util.AppUtils;

import java.nio.ByteBuffer;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The phone advertises the signed-in user's own beacon for as long as the session lasts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.Advertiser.class)
public class OwnBeaconTest {

    @Test
    public void theUsersBeaconIsAdvertisedFromTheMainTabsUntilLogout() throws Exception {
        AppHost.start();
        AppHost.bluetoothLe();
        AppHost.signedIn(AppHost.newPhone(), "secret1");
        // as after a login: the data download fetches the user, with the personal beacon
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).setUpdate(false);
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHost.waitFor("the data download", () -> shadowOf(splash).peekNextStartedActivity() != null);
        final Activity download = AppHost.next(splash);
        AppHost.waitFor("the main tabs", () -> shadowOf(download).peekNextStartedActivity() != null);
        AppHost.next(download);

        BeaconInfo beacon = AppUtils.getApp().currentUser.getBeacon();
        BluetoothLeAdvertiser advertiser = BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser();
        // Exactly one request after passing three screens; a second start of the advertisement
        // would make this two.
        assertEquals(1, shadowOf(advertiser).getAdvertisementRequestCount());
        // The bytes under manufacturer id 0x004c are read in ByteBuffer's big-endian order. They
        // hold a two-byte prefix, then the UUID as its most and then least significant halves,
        // then major and minor as two-byte values.
        ByteBuffer data = ByteBuffer.wrap(shadowOf(advertiser).getLastAdvertisingData().getManufacturerSpecificData().get(0x004c));
        assertEquals(0x0215, data.getShort());
        assertEquals(UUID.fromString(beacon.uuid), new UUID(data.getLong(), data.getLong()));
        assertEquals(beacon.majorId + "/" + beacon.minorId, data.getShort() + "/" + data.getShort());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor("the logout", settings::isFinishing);
        // The count falling back to zero shows that logout stopped the advertisement started at
        // the main tabs.
        assertEquals(0, shadowOf(advertiser).getAdvertisementRequestCount());
    }
}
