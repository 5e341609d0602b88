package com.belrenia.bealinks;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.belrenia.bealinks.audio.AudioRecorder;
import com.belrenia.bealinks.beacon.BeaconService;
import com.belrenia.bealinks.bean.LoginRegisterResult;
import com.belrenia.bealinks.bean.User;
import com.belrenia.bealinks.helper.ChatDataCleaner;
import com.belrenia.bealinks.server.Servers;
import com.belrenia.bealinks.settings.LoginPrefs;
import com.belrenia.bealinks.ui.MainActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.Md5Util;
import com.belrenia.bealinks.volley.ObjectResult;
import com.belrenia.bealinks.xmpp.CoreService;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * What Android does around the app, for the tests and the start command: the servers on this
 * machine, services that run when started and answer binds, and time that passes.
 */
public final class AppHost {

    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    private AppHost() {
    }

    /**
     * Starts the servers, turns Bluetooth on and creates the chat service, so that screens can
     * bind it.
     */
    public static void start() {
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
     * Delivers the start requests the app made to its services: the chat service, and the beacon
     * service, which is created (and answers binds) from the app's first request on.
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
            }
        }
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
        String form = "userType=1&telephone=" + phone + "&password=" + Md5Util.md5(password) + "&nickname=" + phone;
        HttpURLConnection connection = (HttpURLConnection) new URL(AppUtils.getApp().getConfig().registerUrl).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        String reply = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        ObjectResult<LoginRegisterResult> result = new ObjectResult<>();
        result.setResultCode(JSON.parseObject(reply).getIntValue("resultCode"));
        result.setData(JSON.parseObject(reply).getObject("data", LoginRegisterResult.class));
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
}
