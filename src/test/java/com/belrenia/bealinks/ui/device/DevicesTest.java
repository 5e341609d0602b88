/*
 * Exercises the user's device and beacon screens against the backend and the beacon traffic
 * AppHost produces. setUp signs in and passes the splash screen to reach the main tabs, and the
 * helpers walk screens by waiting for the next started activity and handing results back by hand.
 * Bindings are made and checked through the beacon endpoints with this test's random UUID, because
 * the backend keeps bindings across tests. The configuring tests read the frames written to the
 * beacon from AppHost.beaconFrames and make writes fail through AppHost.beaconWritesFail.
 * Near-action tests store an action directly and feed signal strengths period by period.
 */
package com.belrenia.bealinks.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.belrenia.bealinks.AppHost;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.device.BeaconActionBean;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.db.dao.BeaconActionDao;
import com.belrenia.bealinks.ui.MainActivity;
import com.belrenia.bealinks.ui.SplashActivity;
import com.belrenia.bealinks.ui.event.EventAddFunctionActivity;
import com.belrenia.bealinks.util.AppUtils;

import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The user's devices and beacons, from the main tabs, against the backend and a simulated beacon. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {

    /**
     * Advertised by configure as the UUID of the beacon about to be configured.
     */
    private static final String BLANK = "00000000-0000-0000-0000-000000000000";
    /** This test's beacons: the backend keeps every binding for the life of the JVM. */
    private final String uuidH = UUID.randomUUID().toString().toUpperCase();
    /**
     * The main tabs reached through the splash screen; tabs are clicked on it directly.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        AppHost.bluetoothLe();
        // Frames and the write-failure flag live in AppHost across tests, so they are reset before
        // each one.
        AppHost.beaconFrames.clear();
        AppHost.beaconWritesFail = false;
        // Signing in before the splash screen starts is what makes it go on to the main tabs.
        AppHost.signedIn(AppHost.newPhone(), "secret1");
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        main = after(splash, "the main tabs");
    }

    private static <T extends Activity> T after(final Activity from, String what) throws Exception {
        // Waits, because a screen may start its next screen only after background work.
        AppHost.waitFor(what, () -> shadowOf(from).peekNextStartedActivity() != null);
        return AppHost.next(from);
    }

    /** The screen the app started from its application context (AppUtils.startActivity2). */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T after(final Application app, String what) throws Exception {
        AppHost.waitFor(what, () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The started class is looked up by name and built with the same intent; T is cast
        // unchecked, so a wrong type fails at the caller's assignment.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Hands the finished screen's result to the screen that started it. */
    private static void back(final Activity from, Activity to) throws Exception {
        // The result exists only once the screen finishes; it is then delivered as if the
        // framework had returned it.
        AppHost.waitFor("the result of " + from.getClass().getSimpleName(), from::isFinishing);
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /** The dialog shown after the given one. */
    private static AlertDialog dialog(String what, final AlertDialog last) throws Exception {
        // A dialog counts only if it differs from last, is not a progress dialog and is showing,
        // so progress spinners between dialogs are skipped.
        AppHost.waitFor(what, () -> ShadowAlertDialog.getLatestAlertDialog() != last
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The backend's answer to a request of this user. */
    private static String backend(String method, String url, String body) throws Exception {
        return AppHost.callServer(method, url, AppUtils.getApp().accessToken, body);
    }

    /** The beacons bound to this user on the backend. */
    private static String bound() throws Exception {
        return backend("GET", AppUtils.getApp().getConfig().beaconsUrl, null);
    }

    /** Binds a beacon on the backend, as another of the user's phones would. */
    private void bindElsewhere(String name, int minor) throws Exception {
        // The body is a JSON array with one beacon of this test's UUID, major 3 and the given
        // minor, so it shows in every listing for this user.
        backend("POST", AppUtils.getApp().getConfig().beaconsUrl, "[{\"beaconName\":\"" + name + "\",\"uuid\":\""
                + uuidH + "\",\"majorId\":\"3\",\"minorId\":\"" + minor + "\",\"beacon_type\":0}]");
    }

    /** Me → My devices. */
    private MyDeviceActivity myDevices() throws Exception {
        main.findViewById(R.id.tab_me).performClick();
        // The Me tab's content appears later, so the test waits for the devices row before
        // clicking it.
        AppHost.waitFor("the Me tab", () -> main.findViewById(R.id.rl_my_device) != null);
        main.findViewById(R.id.rl_my_device).performClick();
        return after(main, "my devices");
    }

    /** The beacons a device list shows, once it shows the given count. */
    private static List<BeaconInfo> listed(MyDeviceActivity devices, int count) throws Exception {
        // Both the presenter's beacons and the sticky list's adapter must reach the count, so a
        // list not yet redrawn is not mistaken for done.
        AppHost.waitFor(count + " listed devices", () -> devices.devicePresenter.getAllBeacons().size() == count
                && ((StickyListHeadersListView) devices.findViewById(R.id.list)).getAdapter().getCount() == count);
        return devices.devicePresenter.getAllBeacons();
    }

    /** My devices → + → connect a Bealinks beacon → the beacon heard every 100 ms → configure. */
    private ConfigBeaconActivity configure(String address, String minor) throws Exception {
        MyDeviceActivity devices = myDevices();
        devices.findViewById(R.id.iv_device_add).performClick();
        AddDeviceActivity add = after(devices, "the add screen");
        add.findViewById(R.id.tv_connect_bealinks_beacon).performClick();
        SelectBealinksBeaconActivity select = after(add, "the beacon list");
        // The beacon advertises the BLANK UUID with major 0 and minor 0 at -60.
        AppHost.advertise(address, "Bealinks", BLANK, 0, 0, -60, 1500);
        ListView list = (ListView) select.findViewById(R.id.lv_result);
        // Exactly one beacon must be listed after it was heard.
        assertEquals(1, list.getAdapter().getCount());
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        // Tapping the beacon must open a new dialog; its item 0 leads to the configure screen.
        shadowOf(list).performItemClick(0);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != last);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ConfigBeaconActivity config = AppHost.next(select);
        // The configure screen fills the UUID on its own; the test waits for it before typing
        // name, major 7 and the given minor.
        AppHost.waitFor("the allocated identity", () -> text(config, R.id.edt_device_uuid).length() > 0);
        type(config, R.id.edt_device_name, "Front door");
        type(config, R.id.edt_device_major, "7");
        type(config, R.id.edt_device_minor, minor);
        return config;
    }

    /** The written settings frame: major, minor, mode, channel, interval, ..., power at 14. */
    private static ByteBuffer settings() {
        // The last frame written; its bytes are read in order: major (bytes 0-1), minor (2-3),
        // mode (4), channel (5), interval (6-7), and power at 14.
        return ByteBuffer.wrap(AppHost.beaconFrames.get(AppHost.beaconFrames.size() - 1));
    }

    @Test
    public void aBeaconBoundElsewhereIsListedOnTheFirstVisitFromMeAndFromFriends() throws Exception {
        bindElsewhere("Desk", 1);
        // Bound on the backend before the first visit, yet listed on that first visit.
        assertEquals("Desk", listed(myDevices(), 1).get(0).beaconName);

        main.findViewById(R.id.tab_friend).performClick();
        // The friend list needs at least two rows, since row 1 is the one that opens the devices.
        AppHost.waitFor("the friend list", () -> main.findViewById(R.id.lv_friend) != null
                && ((ListView) main.findViewById(R.id.lv_friend)).getAdapter().getCount() >= 2);
        shadowOf((ListView) main.findViewById(R.id.lv_friend)).performItemClick(1);
        assertEquals("Desk", listed(after(main, "my devices from friends"), 1).get(0).beaconName);
    }

    @Test
    public void aBeaconIsBoundByHandByItsCodeAndFromTheNearbyList() throws Exception {
        MyDeviceActivity devices = myDevices();
        devices.findViewById(R.id.iv_device_add).performClick();
        AddDeviceActivity add = after(devices, "the add screen");
        add.findViewById(R.id.tv_device_manual).performClick();
        InputDeviceParamterActivity input = after(add, "the manual form");
        input.findViewById(R.id.btn_submit).performClick();
        // Submitting with an empty name shows the name-required toast and stays on the form.
        assertEquals(AppUtils.getString2(R.string.beacon_name_not_null), ShadowToast.getTextOfLatestToast());
        type(input, R.id.edt_device_name, "Bag");
        type(input, R.id.edt_device_uuid, uuidH);
        type(input, R.id.edt_device_major, "3");
        type(input, R.id.edt_device_minor, "1");
        input.findViewById(R.id.btn_submit).performClick();
        // Results go back up the chain: form to add screen, then add screen to the device list.
        back(input, add);
        back(add, devices);
        assertEquals("Bag", listed(devices, 1).get(0).beaconName);

        // The backend's id stands in the scanned result; 501 is the request code the add screen
        // answers with the scanned form.
        String code = JSON.parseObject(backend("GET", AppUtils.getApp().getConfig().beaconDetailUrl, null)).getString("id");
        devices.findViewById(R.id.iv_device_add).performClick();
        add = after(devices, "the add screen");
        Bundle scanned = new Bundle();
        scanned.putString("result", code);
        add.onActivityResult(501, Activity.RESULT_OK, new Intent().putExtra("data", scanned));
        input = after(add, "the form of the scanned code");
        // A scanned code fixes the UUID, so the field is disabled; the allocated UUID and minor
        // are kept as "uuid/minor".
        assertFalse(input.findViewById(R.id.edt_device_uuid).isEnabled());
        String allocated = text(input, R.id.edt_device_uuid) + "/" + text(input, R.id.edt_device_minor);
        input.findViewById(R.id.btn_submit).performClick();
        back(input, add);

        devices.findViewById(R.id.iv_device_add).performClick();
        add = after(devices, "the add screen");
        add.findViewById(R.id.tv_nearby_bind).performClick();
        NearByDeviceActivity nearby = after(add, "the nearby devices");
        ListView list = (ListView) nearby.findViewById(R.id.list_view);
        AppHost.waitFor("the heard beacon listed", () -> {
            // The beacon is heard again on every poll, so it stays current until the list shows
            // it.
            AppHost.hear("D0:11:22:33:44:02", "Tag", uuidH, 3, 2, -60);
            return list.getAdapter().getCount() == 1;
        });
        shadowOf(list).performItemClick(0);
        input = after(nearby, "the form of the heard beacon");
        type(input, R.id.edt_device_name, "Keys");
        input.findViewById(R.id.btn_submit).performClick();
        back(input, nearby);
        String stored = bound();
        // The binding list must hold both names and the heard beacon's minor 2.
        assertTrue(stored, stored.contains("\"Bag\"") && stored.contains("\"Keys\"") && stored.contains("\"minorId\":\"2\""));
        // The stored text is upper-cased before searching, so the case of the stored UUID does not
        // matter for the scanned binding.
        assertTrue(stored, stored.toUpperCase().contains(allocated.split("/")[0]) && stored.contains("\"minorId\":\"" + allocated.split("/")[1] + "\""));
    }

    @Test
    public void unbindingAsksForATickedBeaconThenRemovesIt() throws Exception {
        bindElsewhere("Desk", 1);
        MyDeviceActivity devices = myDevices();
        listed(devices, 1);
        devices.findViewById(R.id.iv_device_delete).performClick();
        DeleteDeviceActivity delete = after(devices, "the delete screen");
        // Confirming with nothing ticked shows a toast and leaves the screen open.
        delete.findViewById(R.id.ok_btn).performClick();
        assertEquals("请选择设备", ShadowToast.getTextOfLatestToast());
        // Ticking the one row and confirming unbinds it: the list empties and the backend no
        // longer has Desk.
        shadowOf((ListView) delete.findViewById(R.id.list_view)).performItemClick(0);
        delete.findViewById(R.id.ok_btn).performClick();
        back(delete, devices);
        listed(devices, 0);
        assertFalse(bound().contains("Desk"));
    }

    @Test
    public void aBeaconsDetailsTakeANewNotificationActionWithItsText() throws Exception {
        bindElsewhere("Desk", 1);
        MyDeviceActivity devices = myDevices();
        listed(devices, 1);
        // The sticky list wraps a plain ListView; the click goes to the wrapped list, and the
        // details screen is started from the application context.
        shadowOf(((StickyListHeadersListView) devices.findViewById(R.id.list)).getWrappedList()).performItemClick(0);
        MyDeviceDetailsActivity details = after(RuntimeEnvironment.getApplication(), "the details");
        AppHost.waitFor("the beacon service", () -> details.beaconService != null);
        details.findViewById(R.id.btn_create_action).performClick();
        // Accepts the dialog the create-action button shows, which opens the functions list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EventAddFunctionActivity functions = after(RuntimeEnvironment.getApplication(), "the functions");
        shadowOf((ListView) functions.findViewById(R.id.addfunction_list)).performItemClick(0);
        SendNotifacationActivity notification = after(functions, "the notification text");
        notification.findViewById(R.id.tv_title_right).performClick();
        // An empty notification text is refused with a toast; the second save, with text, stores
        // the action.
        assertEquals(AppUtils.getString2(R.string.action_content_empty), ShadowToast.getTextOfLatestToast());
        type(notification, R.id.et_notification, "Desk is near");
        notification.findViewById(R.id.tv_title_right).performClick();
        // The action is stored under the beacon's UUID, major "3" and minor "1" bound by
        // bindElsewhere.
        List<BeaconActionBean> actions = BeaconActionDao.getInstance().getBeaconActionsForBeacon(uuidH, "3", "1");
        assertEquals(1, actions.size());
        // The four fields joined with spaces: action id 0, the text, near flag 1 and distance 3.
        assertEquals("0 Desk is near 1 3", actions.get(0).getActionId() + " " + actions.get(0).getActionContent()
                + " " + actions.get(0).getIsNearOrLeave() + " " + actions.get(0).getDistance());
    }

    @Test
    public void aNearActionNotifiesOnceWhenItsBeaconComesNear() throws Exception {
        NotificationManager notifications = nearAction();
        // Three periods at -80 give no notification; twelve at -55 give one, and five more at -55
        // add none.
        hearFor(-80, 3);
        assertEquals(0, shadowOf(notifications).size());
        hearFor(-55, 12);
        assertEquals(1, shadowOf(notifications).size());
        hearFor(-55, 5);
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void aNearActionNotifiesWhenThePhonesLocaleWritesDecimalsWithAComma() throws Exception {
        Locale phone = Locale.getDefault();
        // German writes decimals with a comma; the phone's locale is restored in finally so later
        // tests run with it.
        Locale.setDefault(Locale.GERMANY);
        try {
            NotificationManager notifications = nearAction();
            hearFor(-80, 3);
            hearFor(-55, 12);
            assertEquals(1, shadowOf(notifications).size());
        } finally {
            Locale.setDefault(phone);
        }
    }

    /** A near action (within 3 m) on the Desk beacon, stored as the details screen stores it. */
    private NotificationManager nearAction() {
        // Near flag 1 with distance 3 and execute flag 1, the values the details screen stores for
        // a near action.
        BeaconActionBean action = new BeaconActionBean();
        action.setUuid(uuidH);
        action.setMajorId("3");
        action.setMinorId("1");
        action.setType(1);
        action.setActionId(0);
        action.setActionContent("Desk is near");
        action.setIsNearOrLeave(1);
        action.setDistance(3);
        action.setIsExecute(1);
        BeaconActionDao.getInstance().createOrUpdateAction(action);
        return (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The beacon of the near action heard at this strength for some report periods. */
    private void hearFor(int rssi, int periods) {
        for (int i = 0; i < periods; i++) {
            // Each period runs the services, hears the Desk beacon once at the given strength,
            // then advances the main looper by 1000 ms.
            AppHost.runServices();
            AppHost.hear("D0:11:22:33:44:01", "Desk", uuidH, 3, 1, rssi);
            ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void aBlankBeaconHeardOftenIsListedConfiguredWithItsNewIdentityRetriedAndBound() throws Exception {
        ConfigBeaconActivity config = configure("C0:11:22:33:44:01", "8");
        String uuid = text(config, R.id.edt_device_uuid);
        // With writes failing, start must end in a retry dialog with the progress hidden after two
        // frames were tried.
        AppHost.beaconWritesFail = true;
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        config.findViewById(R.id.btn_start).performClick();
        AlertDialog failed = dialog("the retry offer", last);
        assertTrue(!config.progressDialog.isShowing() && failed.isShowing());
        assertEquals(2, AppHost.beaconFrames.size());

        AppHost.beaconWritesFail = false;
        // Cleared before the retry, so frames 0 and 1 are the retry's own.
        AppHost.beaconFrames.clear();
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor("the two frames", () -> AppHost.beaconFrames.size() == 2);
        ByteBuffer id = ByteBuffer.wrap(AppHost.beaconFrames.get(0));
        // The first frame holds the UUID as two big-endian longs: the 16 bytes read back equal the
        // allocated UUID.
        assertEquals(UUID.fromString(uuid), new UUID(id.getLong(), id.getLong()));
        ByteBuffer settings = settings();
        // Major 7 and minor 8 as typed, mode 1, channel 3 and interval 400.
        assertEquals(7, settings.getShort());
        assertEquals(8, settings.getShort());
        assertEquals(1, settings.get());
        assertEquals(3, settings.get());
        assertEquals(400, settings.getShort());

        // After a successful write the bind question follows the retry dialog; accepting binds and
        // then offers calibration.
        AlertDialog bind = dialog("bind now?", failed);
        assertTrue(!config.progressDialog.isShowing());
        bind.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog("the calibration offer", bind);
        String stored = bound();
        assertTrue(stored, stored.contains("Front door") && stored.contains(uuid));
    }

    @Test
    public void calibrationWritesTheAverageOfItsSamplesOnceAndOpensTheNextScreen() throws Exception {
        ConfigBeaconActivity config = configure("C0:11:22:33:44:02", "9");
        String uuid = text(config, R.id.edt_device_uuid);
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        config.findViewById(R.id.btn_start).performClick();
        AlertDialog bind = dialog("bind now?", last);
        bind.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog("the calibration offer", bind).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PrepareReviseBeaconActivity revise = after(RuntimeEnvironment.getApplication(), "the calibration screen");
        AppHost.beaconFrames.clear();
        revise.findViewById(R.id.angry_btn).performClick();
        // Up to nine rounds, each hearing -60 then -64, stopping once two frames are written.
        for (int i = 0; i < 9 && AppHost.beaconFrames.size() < 2; i++) {
            AppHost.advertise("C0:11:22:33:44:02", "Bealinks", uuid, 7, 9, -60, 1000);
            AppHost.advertise("C0:11:22:33:44:02", "Bealinks", uuid, 7, 9, -64, 1000);
        }
        AppHost.waitFor("the next screen", () -> shadowOf(revise).peekNextStartedActivity() != null);
        assertEquals(ReviseDeviceActivity.class.getName(), shadowOf(revise).getNextStartedActivity().getComponent().getClassName());
        int power = settings().get(14);
        // The written power is signed byte 14; it must equal the screen's measured rssi and lie
        // between the samples, -64 to -60.
        assertTrue("written " + power, power == revise.beaconInfo.rssi && power <= -60 && power >= -64);
        // Hearing the beacon again writes nothing more and opens no second screen, so calibration
        // runs once.
        AppHost.advertise("C0:11:22:33:44:02", "Bealinks", uuid, 7, 9, -60, 3000);
        assertEquals(2, AppHost.beaconFrames.size());
        assertEquals(null, shadowOf(revise).getNextStartedActivity());
    }

    @Test
    public void aBeaconListedFromTheLastVisitButNoLongerHeardIsNotWrittenAndAskedToBeBroughtNear() throws Exception {
        MyDeviceActivity devices = myDevices();
        devices.findViewById(R.id.iv_device_add).performClick();
        AddDeviceActivity add = after(devices, "the add screen");
        add.findViewById(R.id.tv_connect_bealinks_beacon).performClick();
        SelectBealinksBeaconActivity first = after(add, "the beacon list");
        AppHost.advertise("C0:11:22:33:44:03", "Bealinks", uuidH, 3, 1, -60, 1500);
        first.findViewById(R.id.btn_back).performClick();
        AppHost.pass(Duration.ofSeconds(61)); // the beacon is gone, and the list's one-minute scan ends

        add.findViewById(R.id.tv_connect_bealinks_beacon).performClick();
        SelectBealinksBeaconActivity select = after(add, "the beacon list again");
        ListView list = (ListView) select.findViewById(R.id.lv_result);
        // the new scan drops the silent beacon; the list, redrawn half a second later, still shows it
        AppHost.waitFor("the silent beacon dropped", select.devices::isEmpty);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ConfigBeaconActivity config = AppHost.next(select);
        type(config, R.id.edt_device_name, "Desk");
        type(config, R.id.edt_device_uuid, uuidH);
        type(config, R.id.edt_device_major, "4");
        type(config, R.id.edt_device_minor, "1");
        // Starting with a beacon no longer heard shows the bring-near toast, writes no frame and
        // leaves no progress shown.
        config.findViewById(R.id.btn_start).performClick();
        assertEquals(AppUtils.getString2(R.string.beacon_nearby_close), ShadowToast.getTextOfLatestToast());
        assertTrue(!config.progressDialog.isShowing() && AppHost.beaconFrames.isEmpty());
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
        // The nearby list's footer is its last adapter item and must be enabled to open the
        // purchase screen.
        AppHost.waitFor("the nearby list", () -> list.getAdapter() != null && list.getFooterViewsCount() == 1);
        int footer = list.getAdapter().getCount() - 1;
        assertTrue(list.getAdapter().isEnabled(footer));
        shadowOf(list).performItemClick(footer);
        PurchaseDeviceActivity purchase = after(main, "the purchase screen");
        purchase.findViewById(R.id.tv_buy).performClick();
        assertShop(shadowOf(purchase).getNextStartedActivity());
    }

    private static void assertShop(Intent web) throws Exception {
        // The web screen gets the configured shop address, which is then fetched and must contain
        // the shop page.
        assertEquals(AppUtils.getApp().getConfig().SHOP_URL, web.getStringExtra("url"));
        String page = new String(new URL(web.getStringExtra("url")).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("Bealinks shop"));
    }
}
