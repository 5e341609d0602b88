/*
 * Tracks whether the local Bluetooth LE adapter is present and enabled, and passes scan results
 * and state changes to registered ScanListener objects. getInstance lazily creates the single
 * instance. Its constructor hooks the state observer's listener, checks the adapter once and
 * registers a receiver for adapter state broadcasts. ensureAdapter turns what it finds into the
 * numeric state, and setState reports each change through callbacks. Scan starts and stops are
 * posted to TaskScheduler rather than run inline, and listeners receive each advertisement as
 * AdvertisementData parsed from its raw bytes.
 */
package braralor.com.data;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import java.util.concurrent.atomic.AtomicBoolean;

import braralor.com.common.Callbacks;
import braralor.com.common.TaskScheduler;
import braralor.com.util.TimeoutTask;
import braralor.com.common.timer.TimeoutGuard;

public class BleScanner {
    private static final String TAG = BleScanner.class.getSimpleName();

    private static BleScanner instance = null;
    private static final Object LOCK = new Object();

    /**
     * The last adapter fetched by ensureAdapter; it stays assigned even when that adapter was
     * found disabled.
     */
    BluetoothAdapter adapter;
    /**
     * ensureAdapter writes 0 when BLE support or the Bluetooth service is missing, 2 when there is
     * no adapter or it is disabled, and 3 when it is enabled; isScanning tests for 3. Change it
     * through setState so listeners hear about it.
     */
    int state = 0;

    /**
     * Registered listeners; this object is also the monitor that guards lazy creation of both
     * platform scan callbacks.
     */
    public final Callbacks<ScanListener> callbacks = new Callbacks<ScanListener>();
    /**
     * Adapter checks in ensureAdapter run at most once per 20 seconds while an adapter is held;
     * in between it reports success without looking. Without one, every call looks.
     */
    private TimeoutGuard scanTimer = new TimeoutGuard(20 * 1000);
    private BluetoothAdapter.LeScanCallback leScanCallback = null;
    private ScanCallback scanCallback = null;

    /**
     * No-op defaults, so a listener overrides only the events it needs; the type parameter is what
     * onState receives as the scanner.
     */
    public static class ScanEventAdapter<Scanner> {
        public void onStart() {}
        public void onState(Scanner scanner, int newState, int oldState) {}
        public void onStop() {}
    }

    /**
     * Fixes the scanner type to BleScanner and adds a no-op hook for each parsed advertisement.
     */
    public static abstract class ScanListener extends ScanEventAdapter<BleScanner> {
        public void onScanResult(AdvertisementData adv) {}
    }

    /**
     * One advertisement as listeners see it. Each offset points at the length byte of the last
     * UUID-list or manufacturer record found, and stays -1 when that record type is absent; the
     * constructor always replaces the rssi default.
     */
    public static class AdvertisementData {
        public BleDevice device;
        public double rssi = -10000;
        public byte[] scanRecord;

        public int uuidOffset = -1;
        public int uuidLength = -1;

        public int mfgOffset = -1;
        public int mfgLength = -1;

        public AdvertisementData(BleDevice dev, byte[] scanrec, double rssi) {
            this.device = dev;
            this.scanRecord = scanrec;
            this.rssi = rssi;
            parseRecord();
        }

        /**
         * Walks the bytes as a run of records, each a length byte followed by that many bytes, the
         * first of which is the type. A later record of the same type overwrites the earlier
         * offset. Example: {0x03, 0x03, 0x0F, 0x18} reads length 3 and type 3 at index 0, so
         * uuidOffset is 0 and uuidLength is 3, and then index 4 ends the loop. A null record
         * leaves every offset at -1.
         */
        public void parseRecord() {
            if (scanRecord != null) {
                int length;
                int type;

                for (int i = 0; i < scanRecord.length;) {
                    length = scanRecord[i] & 0xFF;
                    // A zero length byte moves ahead by exactly one, so trailing zero padding is
                    // stepped over byte by byte.
                    if (length < 1) {// zero record
                        i += length + 1;
                        continue;
                    }
                    // Stops at a record whose declared length runs past the end. For example,
                    // length 5 at index 2 of a 7-byte array would need index 7, so nothing from
                    // that record is kept.
                    if (length + i >= scanRecord.length) {
                        break;
                    }

                    type = scanRecord[i + 1] & 0xFF;
                    if (type == 3) {// GAP_ADTYPE_UUID
                        uuidOffset = i;
                        uuidLength = length;
                    } else if (type == 0xFF) {// GAP_ADTYPE_MANUFACTURER_SPECIFIC
                        mfgOffset = i;
                        mfgLength = length;
                    }

                    i += (length + 1);
                }
            }
        }

        /**
         * Reads uuidLength / 2 values through BufProcessor, starting just past the length and type
         * bytes, and compares each one, masked to 16 bits, with svcUuid. uuidLength counts the
         * type byte, so length 5 gives 2 values and length 3 gives 1. Returns false when no UUID
         * record was parsed.
         */
        public boolean hasUuid(int svcUuid) {
            if (uuidOffset >= 0) {
                BufProcessor reader = new BufProcessor(scanRecord, uuidOffset + 2);
                for (int i = 0; i < uuidLength / 2; ++i) {
                    if ((reader.readShort((short) 0) & 0xFFFF) == svcUuid)
                        return true;
                }
            }
            return false;
        }
    }

    /**
     * Wraps a BluetoothDevice and delegates equality, hashing and text to it, so two wrappers of
     * the same device act as one key in DeviceManager's device map.
     */
    public static class BleDevice {
        public BluetoothDevice dev;

        /**
         * Rejecting null here lets the delegating methods below skip null checks.
         */
        public BleDevice(BluetoothDevice dev) {
            if (dev != null)
                this.dev = dev;
            else
                throw new IllegalArgumentException("BleDevice must init with a valid dev, not null!");
        }

        public String getAddress() {
            return dev.getAddress();
        }

        public String getName() {
            return dev.getName();
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null)
                return false;
            if (obj == this)
                return true;

            if (!(obj instanceof BleDevice))
                return false;

            if (dev.equals(((BleDevice) obj).dev))
                return true;

            return false;
        }

        @Override
        public int hashCode() {
            return dev.hashCode();
        }

        @Override
        public String toString() {
            return dev.toString();
        }
    }


    /**
     * Field initializers run before this body, including those for stateObserver and stateListener
     * declared further down, so both already exist here.
     */
    private BleScanner() {
        stateObserver.listeners.add(stateListener);
        ensureAdapter();
        ConfigStore.application.registerReceiver(new BluetoothStateReceiver(this), new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /**
     * Creates the instance on the first call, checking again under LOCK so that two racing first
     * callers build only one.
     */
    public static BleScanner getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new BleScanner();
                }
            }
        }

        return instance;
    }

    /**
     * Ignores repeated values, so listeners hear only real transitions; the field is updated
     * before the dispatch is made.
     */
    void setState(final int newState) {
        if (newState != this.state) {
            int oldState = this.state;
            this.state = newState;
            callbacks.dispatch(ScanResultDispatcher.create(this, newState, oldState));
        }
    }

    void notifyCallback(int newState, int oldState, ScanListener callback) {
        callback.onState(this, newState, oldState);
    }

    void notifyScanResult(final BluetoothDevice dev, int rssi, byte[] scanRecord) {
        callbacks.dispatch(ScanResultTask.create(dev, scanRecord, rssi));
    }

    /**
     * Builds a fresh BleDevice and AdvertisementData on every call, so listeners do not share
     * parsed state; the int rssi widens to double. A null dev throws IllegalArgumentException from
     * BleDevice.
     */
    static void dispatchScanResult(BluetoothDevice dev, byte[] scanRecord, int rssi, ScanListener callback) {
        callback.onScanResult(new AdvertisementData(new BleDevice(dev), scanRecord, rssi));
    }

    /**
     * Lazily builds one adapter, checking again under the callbacks monitor so that concurrent
     * first calls get the same object.
     */
    final BluetoothAdapter.LeScanCallback getLeScanCallback() {
        if (leScanCallback == null) {
            synchronized (callbacks) {
                if (leScanCallback == null) {
                    leScanCallback = LeScanAdapter.create(this);
                }
            }
        }

        return leScanCallback;
    }

    /**
     * Same lazy pattern for the callback type used on API 21 and later.
     */
    @TargetApi(21)
    final ScanCallback getScanCallback() {
        if (scanCallback == null) {
            synchronized (callbacks) {
                if (scanCallback == null) {
                    scanCallback = new ScanResultCallback(this);
                }
            }
        }

        return scanCallback;
    }

    /**
     * Started and stopped by startObserving and stopObserving; the constructor adds stateListener
     * to its listeners.
     */
    private TimeoutTask stateObserver = new ScanTimeoutTask(this, 0L);
    TimeoutGuard retryTimer = new TimeoutGuard(30 * 1000);
    private TimeoutTask.Listener stateListener = new ScanController(this);
    long scanStartTime = 0;


    /**
     * True exactly when state is 3, the value ensureAdapter sets for an enabled adapter.
     */
    private boolean isScanning() {
        return state == 3;
    }

    /**
     * Requests a stop once the clock passes scanDeadline, which startScan sets; while the deadline
     * is still 0, every call stops.
     */
    final void restartIfExpired() {
        if (System.currentTimeMillis() > scanDeadline)
            stopScan();
    }

    final void startObserving() {
        stateObserver.start();
    }

    final void stopObserving() {
        stateObserver.stop();
    }

    final AtomicBoolean scanning = new AtomicBoolean(false);
    long scanDeadline = 0;
    boolean pendingStart = false;

    /**
     * Does nothing unless state is 3. Otherwise it schedules a stop after the duration clamped to
     * 60000: 0, negative values and anything from 60000 up become 60000, while 5000 stays 5000.
     * scanDeadline uses the unclamped duration, and the restart task is posted after the stop is
     * scheduled.
     */
    public void startScan(long duration) {
        if (isScanning()) {
            long delay = duration;
            if (delay <= 0 || delay >= 60000)
                delay = 60000;

            TaskScheduler.getInstance().postDelayed(StopScanTask.create(this), delay);
            scanDeadline = System.currentTimeMillis() + duration;
            TaskScheduler.getInstance().post(ScanRestartTask.create(this));
        }
    }

    /**
     * Synchronized so that the lookup and the resulting state change happen as one step. Missing
     * BLE support or a missing Bluetooth service sets 0, a missing or disabled adapter sets 2, and
     * an enabled adapter sets 3. Among the lookups, only the enabled case returns true.
     */
    @SuppressLint("InlinedApi")
    final synchronized boolean ensureAdapter() {
        if (adapter == null || this.scanTimer.isElapsed()) {
            final Context context = ConfigStore.application;

            if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) && context.getSystemService(Context.BLUETOOTH_SERVICE) != null) {
                adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();

                if (adapter == null || !adapter.isEnabled()) {
                    setState(2);
                    return false;
                }

                setState(3);// 本机蓝牙已经开启

                return true;
            } else {
                setState(0);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Returns before the scan stops; the stop happens when TaskScheduler runs ScanFinishTask.
     */
    public void stopScan() {
        TaskScheduler.getInstance().post(ScanFinishTask.create(this));
    }
}
