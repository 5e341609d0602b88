/*
 * ResultCallback that captures one scan result (the device, the raw advertisement bytes and the
 * RSSI) and replays it to a listener through the static BleScanner.dispatchScanResult. Its
 * argument must be a BleScanner.ScanListener, or the cast fails.
 */
package braralor.com.data;

import android.bluetooth.BluetoothDevice;

import braralor.com.common.Callbacks.ResultCallback;

final class ScanResultTask implements ResultCallback {
    private final BluetoothDevice device;
    private final byte[] data;
    private final int rssi;

    private ScanResultTask(BluetoothDevice bluetoothDevice, byte[] data, int rssi) {
        this.device = bluetoothDevice;
        this.data = data;
        this.rssi = rssi;
    }

    public static ResultCallback create(BluetoothDevice bluetoothDevice, byte[] data, int rssi) {
        return new ScanResultTask(bluetoothDevice, data, rssi);
    }

    public void call(Object obj) {
        BleScanner.dispatchScanResult(this.device, this.data, this.rssi, (BleScanner.ScanListener) obj);
    }
}
