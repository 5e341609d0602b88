/*
 * Models one BLE peripheral: it records rssi with a last-seen time, a connection status and a
 * configuration status, and each setter dispatches the change to the device's own listeners. At
 * most one LeTask is pending at a time. startTask stores the task, sets config status Connecting,
 * schedules a DeviceMethodTask 30 s later and calls retryTask, which requests a connection and
 * runs the task's finish once the device reports Connected. completeTask or finishTask later
 * clears the pending slot and resets the notify and indicate holders. Connect and disconnect work
 * is posted to the main looper rather than run in place.
 */
package braralor.com.data;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import braralor.com.common.Callbacks;
import braralor.com.common.TaskScheduler;

public class LeDevice implements Comparable {

    private static final String TAG = LeDevice.class.getSimpleName();
    private BleScanner.BleDevice bleDevice;
    private long lastSeenTime = 0;
    private DeviceLsnr.ConfigStatus configStatus = DeviceLsnr.ConfigStatus.Unselected;
    /**
     * Starts far below any real reading until the constructor's setRssi replaces it.
     */
    public double rssi = -1000;
    private DeviceLsnr.ConnStatus connStatus = DeviceLsnr.ConnStatus.Unreachable;
    private ScanParams scanParams = new ScanParams();
    public final Callbacks<DeviceLsnr> listeners = new Callbacks<>();
    /**
     * The single in-flight task; startTask refuses another while this is non-null.
     */
    LeTask pendingTask = null;
    BluetoothGatt gatt;
    private AtomicBoolean busy = new AtomicBoolean(false);
    CharacteristicHolder notifyChar, indicateChar, writeChar;
    short sentinel = (short) 0x8007;
    /**
     * Built with a reference to this device and handed to connectGatt, so callbacks for this
     * device's GATT connection go to it.
     */
    private BluetoothGattCallback gattCallback = new LeGattCallback(this);

    /**
     * Rejects a missing device handle up front, because connect uses bleDevice.dev without a
     * check. The initial setRssi also stamps lastSeenTime, so a new device counts as reachable for
     * its first 15 s.
     */
    public LeDevice(BleScanner.BleDevice device, double rssi) {
        if (device == null || device.dev == null) {
            throw new IllegalArgumentException("Please init LeDevice with valid BleDevice: " + device);
        }
        setConnStatus(DeviceLsnr.ConnStatus.Reachable);
        bleDevice = device;
        setRssi(rssi);
    }

    /**
     * Expands a 16-bit assigned number into the Bluetooth base UUID. Only the low 16 bits are
     * kept, so 0x1180F and 0x180F both give 0000180F-0000-1000-8000-00805F9B34FB.
     */
    public static UUID uuidFromShort(int number) {
        return UUID.fromString(String.format("0000%04X-0000-1000-8000-00805F9B34FB", number & (int) 0xFFFF));
    }

    private void notifyRssi(double rssi, DeviceLsnr observer) {
        observer.onRssiChanged(this, rssi);
    }

    /**
     * Any failure while closing is printed and swallowed, so the caller's teardown continues.
     */
    private void closeGatt(BluetoothGatt gatt) {
        try {
            gatt.disconnect();
            gatt.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void notifyConfigStatus(DeviceLsnr.ConfigStatus status, DeviceLsnr observer) {
        observer.onConfigChanged(this, status);
    }

    private void notifyConnStatus(DeviceLsnr.ConnStatus status, DeviceLsnr observer) {
        observer.onConnChanged(this, status);
    }

    // Entry points for the helper task classes, which cannot call the private methods above
    static void forwardRssi(LeDevice device, double rssi, DeviceLsnr observer) {
        device.notifyRssi(rssi, observer);
    }

    static void forwardCloseGatt(LeDevice device, BluetoothGatt gatt) {
        device.closeGatt(gatt);
    }

    static void forwardConfigStatus(LeDevice device, DeviceLsnr.ConfigStatus status, DeviceLsnr observer) {
        device.notifyConfigStatus(status, observer);
    }

    static void forwardConnStatus(LeDevice device, DeviceLsnr.ConnStatus status, DeviceLsnr observer) {
        device.notifyConnStatus(status, observer);
    }

    /**
     * Clears the device's tasks only when the given task is the pending one, matched by id. It
     * cancels the task whenever its finished flag is still false, whether or not that task was
     * pending.
     */
    void finishTask(LeTask task) {
        if (pendingTask != null && task.id == pendingTask.id) {
            clearTasks();
        }
        if (!task.finished.get()) {
            task.cancel();
        }
    }

    /**
     * Posts a connect only when there is no GATT handle and the status is neither Connected nor
     * Connecting, so a device already connecting or connected is not connected twice.
     */
    private void connectIfIdle() {
        synchronized (this) {
            if (gatt == null && getConnStatus() != DeviceLsnr.ConnStatus.Connected
                    && getConnStatus() != DeviceLsnr.ConnStatus.Connecting) {
                postConnect();
            }
        }
    }

    private void postConnect() {
        new Handler(Looper.getMainLooper()).post(DeviceOperationTask.create(this));
    }

    void postDisconnect() {
        new Handler(Looper.getMainLooper()).post(DeviceRefreshTask.create(this));
    }

    /**
     * Closes the handle at once but passes it to a GattUpdateTask posted 1000 ms later, then drops
     * the notify and indicate holders and reports Disconnected. With no handle it does nothing, so
     * a second call changes nothing.
     */
    void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            BluetoothGatt closed = gatt;
            new Handler(Looper.getMainLooper()).postDelayed(GattUpdateTask.create(this, closed), 1000);
            notifyChar = null;
            indicateChar = null;
            gatt = null;
            setConnStatus(DeviceLsnr.ConnStatus.Disconnected);
        }
    }

    /**
     * autoConnect is false, so Android makes a direct connection attempt. ConfigStore.application
     * must already be set to serve as the context.
     */
    void connect() {
        if (gatt == null) {
            setConnStatus(DeviceLsnr.ConnStatus.Connecting);
            gatt = bleDevice.dev.connectGatt(ConfigStore.application, false, gattCallback);
        }
    }

    public DeviceLsnr.ConfigStatus getConfigStatus() {
        return configStatus;
    }

    public void setRssi(double rssi) {
        updateLastSeen();
        this.rssi = rssi;
        listeners.dispatch(RssiNotifier.create(this, rssi));
    }

    public void setConfigStatus(DeviceLsnr.ConfigStatus configStatus) {
        this.configStatus = configStatus;
        listeners.dispatch(ConfigStatusNotifier.create(this, configStatus));
    }

    public void setConnStatus(DeviceLsnr.ConnStatus connStatus) {
        this.connStatus = connStatus;
        listeners.dispatch(ConnStatusNotifier.create(this, connStatus));
    }

    /**
     * A write task is started when the device is Selected or Failed, or whenever the params fail
     * isValid. If the task cannot start because another is pending, the device is marked Failed.
     */
    public void applyScanParams(ScanParams params) {
        if (configStatus == DeviceLsnr.ConfigStatus.Selected || configStatus == DeviceLsnr.ConfigStatus.Failed
                || !params.isValid()) {
            if (params != null) {
                boolean result = startTask(new SetupWriteTask(this, params));

                if (!result) {
                    setConfigStatus(DeviceLsnr.ConfigStatus.Failed);
                }
            }
        }
    }

    /**
     * Stores beacon fields parsed from an advertisement without dispatching any listener event.
     */
    void updateScanParams(UniId uuid, long major, long minor, long txPower) {
        scanParams.uuid = uuid;
        scanParams.major = major;
        scanParams.minor = minor;
        scanParams.txPower = txPower;
    }

    /**
     * Returns false without side effects when the task is null or another task is pending.
     * Otherwise it returns true even when retryTask could not run the task yet, and the 30000 ms
     * DeviceMethodTask is scheduled either way.
     */
    boolean startTask(LeTask task) {
        boolean result = false;
        if (task != null && pendingTask == null) {
            synchronized (this) {
                setConfigStatus(DeviceLsnr.ConfigStatus.Connecting);
                pendingTask = task;
                TaskScheduler.getInstance().postDelayed(DeviceMethodTask.create(this, task), 30000L);
            }
            retryTask();
            result = true;
        }
        return result;
    }

    /**
     * Records the result while holding the task's lock, then clears the pending slot. It returns
     * true whether or not a task was pending.
     */
    boolean completeTask(boolean success) {
        if (pendingTask != null) {
            synchronized (pendingTask) {
                pendingTask.setResult(success);
                clearTasks();
            }
        }
        return true;
    }

    public DeviceLsnr.ConnStatus getConnStatus() {
        return connStatus;
    }

    /**
     * Yields the address of the underlying BleDevice.
     */
    public String getName() {
        return bleDevice.getAddress();
    }

    /**
     * Named devices sort before unnamed ones, then stronger rssi comes first: this at -50 and
     * another at -70 give (int)(-70 - -50) = -20, so this sorts first. The int cast drops
     * fractions, so readings less than 1 apart compare equal. A null or non-LeDevice argument
     * gives -1.
     */
    @Override
    public int compareTo(Object another) {
        if (another != null && another instanceof LeDevice) {
            if (bleDevice.getName() != null && ((LeDevice) another).bleDevice.getName() == null) {
                return -1;
            } else if (bleDevice.getName() == null && ((LeDevice) another).bleDevice.getName() != null) {
                return 1;
            } else {
                return (int) (((LeDevice) another).rssi - rssi);
            }
        } else {
            return -1;
        }
    }

    /**
     * Yields the underlying BleDevice's name, which callers elsewhere treat as possibly null.
     */
    public String getAddress() {
        return bleDevice.getName();
    }

    public ScanParams getScanParams() {
        return scanParams;
    }

    public void updateLastSeen() {
        lastSeenTime = System.currentTimeMillis();
    }

    /**
     * A Connected device always counts; otherwise the device must have been seen within the last
     * 15000 ms.
     */
    public boolean isReachable() {
        return getConnStatus() == DeviceLsnr.ConnStatus.Connected || (System.currentTimeMillis() - lastSeenTime) <= 15000;
    }

    void clearTasks() {
        synchronized (this) {
            if (pendingTask != null) {
                pendingTask = null;
            }

            if (notifyChar != null) {
                notifyChar.reset();
            }

            if (indicateChar != null) {
                indicateChar.reset();
            }
        }
    }

    /**
     * Returns false only when a task is pending and the device is not Connected. Because
     * connectIfIdle only posts the connection, a call that starts disconnected returns false, and
     * finish runs only on a call that finds the device Connected. With no task pending, any status
     * other than Disconnected posts a disconnect.
     */
    public boolean retryTask() {
        boolean result = true;
        LeTask task = pendingTask;
        if (task != null) {
            if (getConnStatus() != DeviceLsnr.ConnStatus.Connected) {
                connectIfIdle();
            }
            if (getConnStatus() == DeviceLsnr.ConnStatus.Connected) {
                synchronized (task) {
                    task.finish();
                }
            } else {
                result = false;
            }
        } else if (getConnStatus() != DeviceLsnr.ConnStatus.Disconnected) {
            postDisconnect();
        }

        return result;
    }

    public void requestDisconnect() {
        postDisconnect();
    }

    /**
     * Every callback is a no-op, so subclasses override only the events they need.
     */
    public static class DeviceLsnr {

        public void onRssiChanged(LeDevice device, double rssi) {
        }

        public void onConfigChanged(LeDevice device, ConfigStatus status) {
        }

        public void onConnChanged(LeDevice device, ConnStatus status) {
        }

        public enum ConnStatus {
            Reachable, Connecting, Connected, Disconnecting, Disconnected, Unreachable
        }

        public enum ConfigStatus {
            Unselected, Selected, Connecting, Setting, Successed, Failed
        }
    }

    /**
     * Wraps one GATT characteristic with four state flags. reset clears them all; activate marks
     * it active and enabled with nothing pending or ready; isIdle is true when it is inactive or
     * ready. Equality compares characteristic UUIDs against another holder or a raw
     * BluetoothGattCharacteristic.
     */
    static class CharacteristicHolder {

        BluetoothGattCharacteristic characteristic;
        public AtomicBoolean active = new AtomicBoolean(false);
        public AtomicBoolean pending = new AtomicBoolean(false);
        public AtomicBoolean ready = new AtomicBoolean(false);
        public AtomicBoolean enabled = new AtomicBoolean(false);

        public CharacteristicHolder(BluetoothGattCharacteristic characteristic) {
            if (characteristic == null) {
                throw new IllegalArgumentException("Please init LeChar with valid char: " + characteristic);
            }
            this.characteristic = characteristic;
        }

        public BluetoothGattCharacteristic getCharacteristic() {
            return characteristic;
        }

        public void reset() {
            pending.set(false);
            ready.set(false);
            enabled.set(false);
            active.set(false);
        }

        public boolean isIdle() {
            return !active.get() || ready.get();
        }

        public void activate() {
            pending.set(false);
            ready.set(false);
            active.set(true);
            enabled.set(true);
        }

        @Override
        public boolean equals(Object o) {
            if (o != null) {
                if (o instanceof CharacteristicHolder) {
                    return (characteristic.getUuid().equals(((CharacteristicHolder) o).characteristic.getUuid()));
                } else if (o instanceof BluetoothGattCharacteristic) {
                    return (characteristic.getUuid().equals(((BluetoothGattCharacteristic) o).getUuid()));
                }
            }
            return false;
        }
    }

    /**
     * Base for device tasks. Each instance gets a process-wide unique id from an atomic counter
     * starting at 0, and every hook does nothing until a subclass overrides it.
     */
    static class LeTask {
        private static AtomicLong idCounter = new AtomicLong(0);
        public final long id = idCounter.getAndIncrement();
        public AtomicBoolean finished = new AtomicBoolean(false);


        public void start() {
        }

        public void setStarted(boolean started) {
        }

        public void finish() {
        }

        public void setFinished(boolean finished) {
        }

        public void cancel() {
        }

        public void setCancelled(boolean cancelled) {
        }

        public void setResult(boolean result) {
        }
    }
}
