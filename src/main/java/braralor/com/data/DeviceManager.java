/*
 * Keeps LeDevice objects keyed by their scanned BleDevice and passes scan start and stop requests
 * to the shared BleScanner. Construction registers a DeviceScanListener on the scanner's callbacks
 * and schedules a recurring TaskFinishRunnable. listeners carries device additions and removals,
 * deviceListeners carries per-device events, and deviceLsnr is a ListenerBridge built over this
 * manager.
 */
package braralor.com.data;

import braralor.com.common.Callbacks;
import braralor.com.common.TaskScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DeviceManager {
    private final static String TAG = DeviceManager.class.getSimpleName();

    public static class DeviceListener {
        public void onDeviceAdded(LeDevice device) {}
        public void onDeviceRemoved(LeDevice device) {}
    }

    public final Callbacks<DeviceListener> listeners = new Callbacks<DeviceListener>();

    public Callbacks<LeDevice.DeviceLsnr> deviceListeners = new Callbacks<LeDevice.DeviceLsnr>();
    /**
     * BleDevice equality follows the wrapped BluetoothDevice, so a device seen again maps to the
     * same entry.
     */
    Map<BleScanner.BleDevice, LeDevice> devices = new HashMap<BleScanner.BleDevice, LeDevice>();

    private BleScanner scanner = BleScanner.getInstance();
    public boolean scanning = false;

    LeDevice.DeviceLsnr deviceLsnr = new ListenerBridge(this);

    public DeviceManager() {
        // scanCallback is declared at the end of the class but, as a field initializer, is already
        // set when this runs.
        scanner.callbacks.add(scanCallback);
        // Passes 3000 as both the initial delay and the period, as TaskScheduler interprets them.
        TaskScheduler.getInstance().scheduleAtFixedRate(TaskFinishRunnable.of(this), 3000L, 3000L);
    }

    /**
     * Returns a new list, so callers can change it without touching the map.
     */
    public List<LeDevice> getDevices() {
        return new ArrayList<LeDevice>(devices.values());
    }

    public void startScan(long timeout) {
        scanner.startScan(timeout);
    }

    public void disconnectAll() {
        // Loops over a copy of the keys so the map may change during the loop; the null check
        // skips keys whose entry is gone.
        LinkedList<BleScanner.BleDevice> dups = new LinkedList<BleScanner.BleDevice>(devices.keySet());
        LeDevice device;
        for (BleScanner.BleDevice w : dups) {
            device = devices.get(w);
            if (device != null)
                device.retryTask();
        }
    }

    public void stopScan() {
        scanner.stopScan();
    }

    // iBeacon advertisement prefix
    final byte[] advertisementPattern = new byte[] { 0x02, 0x01, 0x06, 0x1A, (byte)0xFF, 0x4C, 0x00, 0x02, 0x15 };
    private BleScanner.ScanListener scanCallback = new DeviceScanListener(this);
}
