package com.belrenia.bealinks.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.belrenia.bealinks.AppHost;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.ui.MainActivity;
import com.belrenia.bealinks.ui.SplashActivity;
import com.belrenia.bealinks.util.AppUtils;

import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The user's devices and beacons, from the main tabs, against the backend and a simulated beacon. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {

    private static final String BLANK = "00000000-0000-0000-0000-000000000000";
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        AppHost.bluetoothLe();
        AppHost.beaconFrames.clear();
        AppHost.beaconWritesFail = false;
        AppHost.signedIn(AppHost.newPhone(), "secret1");
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        main = after(splash, "the main tabs");
    }

    private static <T extends Activity> T after(final Activity from, String what) throws Exception {
        AppHost.waitFor(what, () -> shadowOf(from).peekNextStartedActivity() != null);
        return AppHost.next(from);
    }

    /** The screen the app started from its application context (AppUtils.startActivity2). */
    private static <T extends Activity> T after(final Application app, String what) throws Exception {
        AppHost.waitFor(what, () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The dialog shown after the given one. */
    private static AlertDialog dialog(String what, final AlertDialog last) throws Exception {
        AppHost.waitFor(what, () -> ShadowAlertDialog.getLatestAlertDialog() != last
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Me → My devices. */
    private MyDeviceActivity myDevices() throws Exception {
        main.findViewById(R.id.tab_me).performClick();
        AppHost.waitFor("the Me tab", () -> main.findViewById(R.id.rl_my_device) != null);
        main.findViewById(R.id.rl_my_device).performClick();
        return after(main, "my devices");
    }

    /** My devices → + → connect a Bealinks beacon → the beacon heard every 100 ms → configure. */
    private ConfigBeaconActivity configure(String address) throws Exception {
        MyDeviceActivity devices = myDevices();
        devices.findViewById(R.id.iv_device_add).performClick();
        AddDeviceActivity add = after(devices, "the add screen");
        add.findViewById(R.id.tv_connect_bealinks_beacon).performClick();
        SelectBealinksBeaconActivity select = after(add, "the beacon list");
        AppHost.advertise(address, "Bealinks", BLANK, 0, 0, -60, 1500);
        ListView list = (ListView) select.findViewById(R.id.lv_result);
        assertEquals(1, list.getAdapter().getCount());
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(list).performItemClick(0);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != last);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ConfigBeaconActivity config = AppHost.next(select);
        AppHost.waitFor("the allocated identity", () -> ((EditText) config.findViewById(R.id.edt_device_uuid)).length() > 0);
        type(config, R.id.edt_device_name, "Front door");
        type(config, R.id.edt_device_major, "7");
        type(config, R.id.edt_device_minor, "8");
        return config;
    }

    /** The written settings frame: major, minor, mode, channel, interval, ..., power at 14. */
    private static ByteBuffer settings() {
        return ByteBuffer.wrap(AppHost.beaconFrames.get(AppHost.beaconFrames.size() - 1));
    }

    @Test
    public void theShopOpensFromAddAndFromTheNearbyListFooter() throws Exception {
        MyDeviceActivity devices = myDevices();
        devices.findViewById(R.id.iv_device_add).performClick();
        AddDeviceActivity add = after(devices, "the add screen");
        add.findViewById(R.id.ll_purchase).performClick();
        assertShop(shadowOf(add).getNextStartedActivity());

        main.findViewById(R.id.tab_nearby).performClick();
        ListView list = (ListView) main.findViewById(R.id.lv_result);
        AppHost.waitFor("the nearby list", () -> list.getAdapter() != null && list.getFooterViewsCount() == 1);
        int footer = list.getAdapter().getCount() - 1;
        assertTrue(list.getAdapter().isEnabled(footer));
        shadowOf(list).performItemClick(footer);
        PurchaseDeviceActivity purchase = after(main, "the purchase screen");
        purchase.findViewById(R.id.tv_buy).performClick();
        assertShop(shadowOf(purchase).getNextStartedActivity());
    }

    private static void assertShop(android.content.Intent web) throws Exception {
        assertEquals(AppUtils.getApp().getConfig().SHOP_URL, web.getStringExtra("url"));
        String page = new String(new URL(web.getStringExtra("url")).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("Bealinks shop"));
    }
}
