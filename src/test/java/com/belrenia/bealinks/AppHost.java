package com.belrenia.bealinks;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.belrenia.bealinks.audio.AudioRecorder;
import com.belrenia.bealinks.beacon.BeaconService;
import com.belrenia.bealinks.bean.LoginRegisterResult;
import com.belrenia.bealinks.bean.User;
import com.belrenia.bealinks.db.dao.BeaconActionDao;
import com.belrenia.bealinks.db.dao.BeaconForGroupFindDao;
import com.belrenia.bealinks.db.dao.BeaconForNearFieldRoomDao;
import com.belrenia.bealinks.db.dao.BeaconForPartyDao;
import com.belrenia.bealinks.db.dao.BeaconForUserDao;
import com.belrenia.bealinks.db.dao.BeaconInfoDao;
import com.belrenia.bealinks.helper.ChatDataCleaner;
import com.belrenia.bealinks.listener.ListenerManager;
import com.belrenia.bealinks.server.Servers;
import com.belrenia.bealinks.settings.LoginPrefs;
import com.belrenia.bealinks.ui.MainActivity;
import com.belrenia.bealinks.ui.SplashActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.BeaconAdvertiser;
import com.belrenia.bealinks.util.Md5Util;
import com.belrenia.bealinks.volley.ObjectResult;
import com.belrenia.bealinks.xmpp.CoreService;
import com.example.smackdemo.xmpp.SkXmppService;
import com.zalvania.sdk.BeaconManager;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import braralor.com.data.BleScanner;
import braralor.com.data.ConfigStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * What Android does around the app, for the tests and the start command: the servers on this
 * machine, services that run when started and answer binds, and time that passes.
 */
public final class AppHost {

    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    private AppHost() {
    }

    /** The app's main-thread handler in the last test, to which its background work may still post. */
    private static android.os.Handler lastMainHandler;

    /**
     * Starts the servers, turns Bluetooth on and creates the chat service, so that screens can
     * bind it.
     */
    public static void start() {
        // The last test's background work (its pools outlive it) may still post to the main thread
        // after Robolectric emptied the looper: it ends first, and what it posted goes too.
        try {
            for (int i = 0; i < 200 && (poolBusy() || poolBusy("smallPool")); i++) {
                Thread.sleep(25);
            }
            // the last test's screens were never destroyed: a new start has no listeners yet
            dropInstances(ListenerManager.class);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (lastMainHandler != null) {
            lastMainHandler.removeCallbacksAndMessages(null);
        }
        lastMainHandler = AppUtils.getMainHandler();
        lastMainHandler.removeCallbacksAndMessages(null);
        // the host's clock (the looper's) starts at this machine's time, not at 1970
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Servers.start();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        services.clear();
        service(CoreService.class);
    }

    private static ServiceController<? extends Service> service(Class<? extends Service> type) {
        ServiceController<? extends Service> controller = services.get(type.getName());
        if (controller == null) {
            controller = Robolectric.buildService(type).create();
            services.put(type.getName(), controller);
            Application app = RuntimeEnvironment.getApplication();
            ComponentName name = new ComponentName(app, type);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(name), name,
                    controller.get().onBind(new Intent()));
        }
        return controller;
    }

    /** The chat service the app binds and starts. */
    public static CoreService chatService() {
        return (CoreService) service(CoreService.class).get();
    }

    /** The beacon service, once the app has started it (null before). */
    public static BeaconService beaconService() {
        ServiceController<? extends Service> controller = services.get(BeaconService.class.getName());
        return controller == null ? null : (BeaconService) controller.get();
    }

    /**
     * Delivers the start and stop requests the app made to its services: the chat service, the
     * beacon service, which is created (and answers binds) from the app's first request on, and the
     * demo program's XMPP service.
     */
    public static void runServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStartedService()) != null) {
            String type = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
            // Robolectric lists binds among the started services too; the app binds with the
            // service's launch intent and starts it with createIntent's.
            if (intent != CoreService.getLaunchIntent() && CoreService.class.getName().equals(type)) {
                service(CoreService.class).withIntent(intent).startCommand(0, 1);
            } else if (BeaconService.class.getName().equals(type)) {
                service(BeaconService.class);
            } else if (SkXmppService.class.getName().equals(type)) {
                service(SkXmppService.class).withIntent(intent).startCommand(0, 1);
            }
        }
        // a stopped service ends once nothing is bound to it any more
        while ((intent = app.getNextStoppedService()) != null) {
            String type = intent.getComponent().getClassName();
            if (SkXmppService.class.getName().equals(type) && app.getBoundServiceConnections().isEmpty()) {
                services.remove(type).destroy();
            }
        }
    }

    /**
     * Ends the services the host runs (the chat service closes its XMPP session), so that nothing
     * sent to this test's user afterwards (e.g. a notice) reaches the next test.
     */
    public static void stop() throws Exception {
        for (ServiceController<? extends Service> controller : services.values()) {
            controller.destroy();
        }
        services.clear();
        for (int i = 0; i < 200 && poolBusy(); i++) {
            Thread.sleep(25);
        }
    }

    /** The demo program's XMPP service while it runs (null before it starts and once it ends). */
    public static SkXmppService demoService() {
        ServiceController<? extends Service> controller = services.get(SkXmppService.class.getName());
        return controller == null ? null : (SkXmppService) controller.get();
    }

    /**
     * Hands one iBeacon advertisement (measured power -59 dBm at 1 m) to every LE scan the app
     * runs, as the phone's radio would when it hears that beacon at the given signal strength.
     */
    public static void hear(String address, String name, String uuid, int major, int minor, int rssi) {
        ByteBuffer frame = ByteBuffer.allocate(3 + 27 + 2 + name.length());
        frame.put(new byte[] {2, 1, 6});
        frame.put((byte) 26).put((byte) 0xFF).put((byte) 0x4C).put((byte) 0).put((byte) 2).put((byte) 0x15);
        UUID id = UUID.fromString(uuid);
        frame.putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits());
        frame.putShort((short) major).putShort((short) minor).put((byte) -59);
        frame.put((byte) (name.length() + 1)).put((byte) 9).put(name.getBytes(StandardCharsets.US_ASCII));
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ScanResult result = new ScanResult(adapter.getRemoteDevice(address), ScanRecord.parseFromBytes(frame.array()),
                rssi, SystemClock.elapsedRealtimeNanos());
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** Lets the main thread, the services and the network work until the condition holds. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            runServices();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(25);
        }
    }

    /** A new phone number, so that every test has its own account. */
    public static String newPhone() {
        return "139" + (10000000 + (System.nanoTime() / 1000) % 90000000);
    }

    /** The SMS code the SMSSDK stand-in sent to this phone (it writes it to the log), or null. */
    public static String smsCode(String phone) {
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK")) {
            if (item.msg.contains(" " + phone + ": ")) {
                code = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }

    /** Registers an account on the backend, as another phone would, and returns its login reply. */
    public static ObjectResult<LoginRegisterResult> registerOnServer(String phone, String password) throws Exception {
        com.alibaba.fastjson.JSONObject reply = post(AppUtils.getApp().getConfig().registerUrl, "userType", "1", "telephone", phone,
                "password", Md5Util.md5(password), "nickname", phone);
        ObjectResult<LoginRegisterResult> result = new ObjectResult<>();
        result.setResultCode(reply.getIntValue("resultCode"));
        result.setData(reply.getObject("data", LoginRegisterResult.class));
        return result;
    }

    /** Leaves the app as a finished login leaves it: the user and the session stored. */
    public static User signedIn(String phone, String password) throws Exception {
        ChatDataCleaner.saveLoginInfo(RuntimeEnvironment.getApplication(), phone, Md5Util.md5(password),
                registerOnServer(phone, password));
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).setUpdate(true);
        return AppUtils.getApp().currentUser;
    }

    /** Builds, creates and shows the activity the given one started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        if (type == MainActivity.class) {
            // The nearby tab's radar animates for as long as it scans, and under Robolectric each
            // display frame moves the clock on, so the main looper would never be idle: frames stop.
            ShadowChoreographer.setPaused(true);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // settings and the language switch

    /**
     * Drops the app-wide flags (AppPrefs: language, action switches, new version): the singleton
     * outlives each test's Application, so the next test would start with the flags this one set.
     */
    public static void forgetAppPrefs() throws Exception {
        dropInstances(com.belrenia.bealinks.settings.AppPrefs.class);
    }

    // people: other users and their phones, and the main tabs as the launcher leads to them

    /** Posts a form (name, value, ...) to the backend as another phone would; the reply. */
    public static com.alibaba.fastjson.JSONObject post(String url, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(java.net.URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return JSON.parseObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Registers another user (password secret1) with this nickname: its login reply. */
    public static LoginRegisterResult other(String nickName) throws Exception {
        LoginRegisterResult user = registerOnServer(newPhone(), "secret1").getData();
        post(AppUtils.getApp().getConfig().userUpdateUrl, "access_token", user.getAccess_token(), "nickname", nickName);
        user.setNickName(nickName);
        return user;
    }

    /** The two users follow each other on the backend (the first by the token given). */
    public static void befriend(String token, LoginRegisterResult other, String userId) throws Exception {
        post(AppUtils.getApp().getConfig().followUser, "access_token", token, "toUserId", other.getUserId());
        post(AppUtils.getApp().getConfig().followUser, "access_token", other.getAccess_token(), "toUserId", userId);
    }

    /** Another user's phone on the chat server; the bodies of the messages it gets go to inbox. */
    public static org.jivesoftware.smack.tcp.XMPPTCPConnection phone(String userId, java.util.List<String> inbox)
            throws Exception {
        org.jivesoftware.smack.ConnectionConfiguration config = new org.jivesoftware.smack.ConnectionConfiguration(
                AppUtils.getApp().getConfig().xmppHost, AppUtils.getApp().getConfig().xmppPort, AppUtils.getApp().getConfig().xmppHost);
        config.setSecurityMode(org.jivesoftware.smack.ConnectionConfiguration.SecurityMode.disabled);
        org.jivesoftware.smack.tcp.XMPPTCPConnection phone = new org.jivesoftware.smack.tcp.XMPPTCPConnection(config);
        phone.connect();
        phone.login(userId, Md5Util.md5("secret1"));
        phone.addPacketListener(packet -> inbox.add(((org.jivesoftware.smack.packet.Message) packet).getBody()),
                new org.jivesoftware.smack.filter.PacketTypeFilter(org.jivesoftware.smack.packet.Message.class));
        return phone;
    }

    /** A friend notice (500-508) from another user's phone to the app's user, as the app sends them. */
    public static void notice(org.jivesoftware.smack.tcp.XMPPTCPConnection phone, LoginRegisterResult from, String to,
            int type, String content) throws Exception {
        com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
        body.put("type", type);
        body.put("timeSend", System.currentTimeMillis() / 1000);
        body.put("fromUserId", from.getUserId());
        body.put("fromUserName", from.getNickName());
        body.put("content", content);
        org.jivesoftware.smack.packet.Message message = new org.jivesoftware.smack.packet.Message();
        message.setType(org.jivesoftware.smack.packet.Message.Type.chat);
        message.setBody(body.toJSONString());
        org.jivesoftware.smack.ChatManager.getInstanceFor(phone).createChat(to + "@localhost", null).sendMessage(message);
    }

    /** The backend's relation status (0 none, 1 following, 2 each other) of the token's user to another. */
    public static int status(String token, String userId) throws Exception {
        return post(AppUtils.getApp().getConfig().userGetUrl, "access_token", token, "userId", userId)
                .getJSONObject("data").getJSONObject("friends").getIntValue("status");
    }

    /** From the launcher to the main tabs, with the data download (friend list) on the way. */
    public static MainActivity mainTabs() throws Exception {
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).setUpdate(false);
        final Activity splash = Robolectric.buildActivity(com.belrenia.bealinks.ui.SplashActivity.class).setup().get();
        waitFor("the splash to hand on", () -> shadowOf(splash).peekNextStartedActivity() != null);
        final Activity download = next(splash);
        waitFor("the data download", () -> shadowOf(download).peekNextStartedActivity() != null);
        return next(download);
    }

    /** The Friends tab's contact list, from the launcher on, once its friends are loaded. */
    public static android.widget.ListView friendList() throws Exception {
        final MainActivity main = mainTabs();
        main.findViewById(com.belrenia.bealinks.R.id.tab_friend).performClick();
        waitFor("the friend tab", () -> main.findViewById(com.belrenia.bealinks.R.id.lv_friend) != null);
        final android.widget.ListView list = (android.widget.ListView) main.findViewById(com.belrenia.bealinks.R.id.lv_friend);
        waitFor("the friend list", () -> list.getAdapter().getCount() > 2);
        return list;
    }

    /** The texts a list's rows show in the TextView of this id. */
    public static java.util.List<String> rows(android.widget.ListView list, int textId) {
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((android.widget.TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return rows;
    }

    /** Taps the row showing the text (in the TextView of this id) and returns the screen it opens. */
    public static <T extends Activity> T tap(android.widget.ListView list, int textId, String text) throws Exception {
        int i = rows(list, textId).indexOf(text);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
        return next((Activity) list.getContext());
    }

    /** The phone's contacts (name, number, name, number...) as its contacts provider answers them. */
    public static void contacts(final String... nameAndNumber) {
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.ContactsContract.AUTHORITY,
                new android.content.ContentProvider() {
                    @Override
                    public android.database.Cursor query(android.net.Uri uri, String[] columns, String selection,
                            String[] args, String order) {
                        android.database.MatrixCursor cursor = new android.database.MatrixCursor(columns);
                        for (int i = 0; i < nameAndNumber.length; i += 2) {
                            android.database.MatrixCursor.RowBuilder row = cursor.newRow();
                            for (String column : columns) {
                                row.add(column.equals(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER)
                                        ? nameAndNumber[i + 1] : nameAndNumber[i]);
                            }
                        }
                        return cursor;
                    }

                    @Override
                    public boolean onCreate() {
                        return true;
                    }

                    @Override
                    public String getType(android.net.Uri uri) {
                        return null;
                    }

                    @Override
                    public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
                        return null;
                    }

                    @Override
                    public int delete(android.net.Uri uri, String selection, String[] args) {
                        return 0;
                    }

                    @Override
                    public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
                        return 0;
                    }
                });
    }

    // ---- profile, web tab, circle posts, voice recording

    /** Opens the app from the launcher and returns the screen it hands on to (on a session, the main tabs). */
    public static <T extends Activity> T launch() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("the splash to hand on", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return next(splash);
    }

    /** Taps a tab of the main screen and returns the tab's fragment, of the given type, once it shows. */
    public static <T extends Fragment> T tab(MainActivity main, int tabId, Class<T> type) throws Exception {
        main.findViewById(tabId).performClick();
        Fragment[] shown = new Fragment[1];
        waitFor("the tab", () -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.isAdded() && !fragment.isHidden()) {
                    shown[0] = fragment;
                }
            }
            return shown[0] != null;
        });
        return type.cast(shown[0]);
    }

    /** What the servers answer to a GET of the url, sent with the given cookie (or none). */
    public static byte[] get(String url, String cookie) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        return connection.getInputStream().readAllBytes();
    }

    /**
     * A microphone that hears a 440 Hz tone: AudioRecord reads give their samples at the pace a
     * real recording takes.
     */
    public static void microphone() {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            private long sample;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size * 1000L / record.getSampleRate());
                } catch (InterruptedException e) {
                    return 0;
                }
                for (int i = 0; i < size; i++, sample++) {
                    data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / record.getSampleRate()));
                }
                return size;
            }
        });
    }

    // group find, search and map

    /** Sends one REST call to the backend as another user's phone would (its session cookie), and returns the answer. */
    public static String api(String token, String method, String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Cookie", "access_token=" + token);
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The markers the map stand-in holds (it draws nothing): what a user would see on the map. */
    @SuppressWarnings("unchecked")
    public static java.util.List<com.baidu.mapapi.map.Marker> markers(com.baidu.mapapi.map.BaiduMap map) throws Exception {
        java.lang.reflect.Field field = com.baidu.mapapi.map.BaiduMap.class.getDeclaredField("markers");
        field.setAccessible(true);
        return (java.util.List<com.baidu.mapapi.map.Marker>) field.get(map);
    }

    /** Taps a marker on the map stand-in, as a user's finger would. */
    public static void tap(com.baidu.mapapi.map.BaiduMap map, com.baidu.mapapi.map.Marker marker) throws Exception {
        java.lang.reflect.Field field = com.baidu.mapapi.map.BaiduMap.class.getDeclaredField("markerClickListener");
        field.setAccessible(true);
        ((com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener) field.get(map)).onMarkerClick(marker);
    }

    // ------------------------------------------------------------------ devices and beacons

    /** The frames written to the simulated Bealinks beacons over GATT, in order. */
    public static final List<byte[]> beaconFrames = new ArrayList<>();
    /** While true, the simulated Bealinks beacons answer every write with a failure. */
    public static boolean beaconWritesFail;

    /**
     * The phone has Bluetooth LE; static singletons that outlive a test start anew on this test's
     * application and adapter: the braralor SDK's device manager and scanner, the beacon SDK's
     * manager (a scan it thinks still runs is never started again), the app's listener hub (it
     * would call the screens of earlier tests) and its advertiser. The DAOs keep the first test's
     * database (dropping them would let their finalizers close the next one): its beacon tables
     * are emptied, as a data download does.
     */
    public static void bluetoothLe() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        dropInstances(ConfigStore.class, BleScanner.class, BeaconManager.class, ListenerManager.class, BeaconAdvertiser.class);
        BeaconForUserDao.getInstance().deleteAll();
        BeaconForPartyDao.getInstance().deleteAll();
        BeaconForNearFieldRoomDao.getInstance().deleteAll();
        BeaconActionDao.getInstance().deleteAll();
        BeaconInfoDao.getInstance().deleteAll();
        BeaconForGroupFindDao.getInstance().deleteAll();
    }

    /**
     * A Bealinks beacon in range: one connectable advertisement (service 0xF1FE, the name) and one
     * iBeacon advertisement, handed to every LE scan. Connected to, it offers the two
     * characteristics the braralor SDK looks for, named by their descriptors, answers the
     * descriptor reads once the services are discovered, and records each write.
     */
    public static void bealinksBeacon(String address, String name, String uuid, int major, int minor, int rssi) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(AppHost::answerGatt);
        ByteBuffer frame = ByteBuffer.allocate(3 + 4 + 2 + name.length());
        frame.put(new byte[] {2, 1, 6, 3, 3, (byte) 0xF1, (byte) 0xFE});
        frame.put((byte) (name.length() + 1)).put((byte) 9).put(name.getBytes(StandardCharsets.US_ASCII));
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(frame.array()), rssi,
                SystemClock.elapsedRealtimeNanos());
        for (ScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        hear(address, name, uuid, major, minor, rssi);
    }

    private static void answerGatt(final BluetoothGatt gatt) {
        final BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
        final BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (String text : new String[] {"Beacon UUID", "Major Minor Interval Power"}) {
            BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.randomUUID(),
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
            c.addDescriptor(new BluetoothGattDescriptor(UUID.nameUUIDFromBytes(text.getBytes()), BluetoothGattDescriptor.PERMISSION_READ));
            service.addCharacteristic(c);
        }
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                app.onConnectionStateChange(g, status, state);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
                for (int i = 0; i < 2; i++) {
                    final BluetoothGattDescriptor d = service.getCharacteristics().get(i).getDescriptors().get(0);
                    final byte[] text = (i == 0 ? "Beacon UUID" : "Major Minor Interval Power").getBytes(StandardCharsets.US_ASCII);
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        d.setValue(text);
                        app.onDescriptorRead(g, d, BluetoothGatt.GATT_SUCCESS);
                    }, 50 * (i + 1));
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                beaconFrames.add(c.getValue().clone());
                app.onCharacteristicWrite(g, c, beaconWritesFail ? BluetoothGatt.GATT_FAILURE : status);
            }
        });
        new Handler(Looper.getMainLooper()).post(() -> shadowOf(gatt).notifyConnection(gatt.getDevice().getAddress()));
    }

    /** Moves the looper clock on in steps, hearing the given beacon each 100 ms as it advertises. */
    public static void advertise(String address, String name, String uuid, int major, int minor, int rssi, long ms) {
        for (long t = 0; t < ms; t += 100) {
            bealinksBeacon(address, name, uuid, major, minor, rssi);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            runServices();
        }
    }

    /** Robolectric's advertiser, whose stop also ends the advertisement it counts, as the radio's would. */
    @Implements(BluetoothLeAdvertiser.class)
    public static class Advertiser extends ShadowBluetoothLeAdvertiser {
        @RealObject
        private BluetoothLeAdvertiser real;

        @Implementation
        protected void stopAdvertising(AdvertiseCallback callback) {
            ((Map<?, ?>) ReflectionHelpers.getField(real, "mLegacyAdvertisers")).remove(callback);
        }
    }

    // near-field rooms

    /**
     * The beacon SDK's manager, a static singleton that outlives a test and still ranges on the
     * previous test's Bluetooth, starts anew with this test's beacon service.
     */
    public static void beaconSdkAnew() throws Exception {
        dropInstances(BeaconManager.class);
    }

    /** Drops these singletons (each a static field "instance"): the next use makes a new one. */
    private static void dropInstances(Class<?>... types) throws Exception {
        for (Class<?> type : types) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Calls the backend as another phone of the user of that session would (body: JSON). */
    public static String callServer(String method, String url, String token, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url + "?access_token=" + token).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Time passes, second by second, and the app's background work (its task pool) keeps pace;
     * the host's clock first catches up with this machine's, which went on while the test ran.
     * Then the alarms that came due go off.
     */
    public static void pass(Duration time) throws Exception {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        for (long second = 0; second < time.getSeconds(); second++) {
            if (poolBusy()) {
                waitFor("the app's background work", () -> !poolBusy());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        org.robolectric.shadows.ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ALARM_SERVICE));
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // the host's clock started at this machine's time, so elapsed and wall-clock alarms compare alike
            if (alarm.getTriggerAtMs() <= SystemClock.elapsedRealtime()) {
                alarms.fireAlarm(alarm);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean poolBusy() throws Exception {
        return poolBusy("defaultPool");
    }

    private static boolean poolBusy(String name) throws Exception {
        java.lang.reflect.Field pool = com.belrenia.bealinks.listener.ThreadPoolHolder.class.getDeclaredField(name);
        java.lang.reflect.Field executor = com.belrenia.bealinks.listener.ThreadPoolHolder.ManagedExecutor.class.getDeclaredField("executor");
        pool.setAccessible(true);
        executor.setAccessible(true);
        java.util.concurrent.ThreadPoolExecutor tasks = pool.get(null) == null ? null
                : (java.util.concurrent.ThreadPoolExecutor) executor.get(pool.get(null));
        return tasks != null && tasks.getActiveCount() + tasks.getQueue().size() > 0;
    }

    // chat and notices

    /**
     * Holds the app's record button down for the given time and lets go; meanwhile the phone's
     * microphone fills the file the app records to (Robolectric's recorder writes none).
     */
    public static void record(View button, long millis) throws Exception {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Field recorder = AudioRecorder.class.getDeclaredField("recorder");
        recorder.setAccessible(true);
        String path = shadowOf((MediaRecorder) recorder.get(AudioRecorder.getInstance())).getOutputPath();
        Files.write(Paths.get(path), "#!AMR\n".getBytes(StandardCharsets.US_ASCII));
        Thread.sleep(millis);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** Sends the app's process to the background (the home button), or brings it back. */
    public static void background(boolean background) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = RuntimeEnvironment.getApplication().getPackageName();
        process.importance = background ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    // ------------------------------------------------------------------ media recorders

    /** The phone's back camera (mounted at 90 degrees), with the low quality video profile the recorder asks for. */
    public static void camera() {
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        org.robolectric.shadows.ShadowCamcorderProfile.addProfile(0, android.media.CamcorderProfile.QUALITY_LOW,
                org.robolectric.shadows.ShadowCamcorderProfile.createProfile(15, android.media.CamcorderProfile.QUALITY_LOW,
                        android.media.MediaRecorder.OutputFormat.MPEG_4, android.media.MediaRecorder.VideoEncoder.H264,
                        192000, 15, 176, 144, android.media.MediaRecorder.AudioEncoder.AAC, 12200, 8000, 1));
    }

    /** The window shows a surface view: its surface exists, and the view's holder callbacks are told so. */
    public static void surfaceShown(android.view.SurfaceView view) {
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (android.view.SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }

    /** Robolectric's camera, whose focus ends at once and well, as a real lens's does. */
    @Implements(android.hardware.Camera.class)
    public static class Lens extends org.robolectric.shadows.ShadowCamera {
        @RealObject
        private android.hardware.Camera real;

        @Implementation
        protected void autoFocus(android.hardware.Camera.AutoFocusCallback callback) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onAutoFocus(true, real));
        }
    }

    /** Robolectric's media recorder, which also leaves a file where it records, as a real one does. */
    @Implements(android.media.MediaRecorder.class)
    public static class Recorder extends org.robolectric.shadows.ShadowMediaRecorder {
        @Implementation
        protected void start() {
            super.start();
            try {
                java.nio.file.Files.write(java.nio.file.Paths.get(getOutputPath()), "recorded".getBytes(StandardCharsets.US_ASCII));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
