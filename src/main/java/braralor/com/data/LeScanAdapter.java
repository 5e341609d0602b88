/*
 * Adapts the legacy BluetoothAdapter.LeScanCallback interface to BleScanner: each advertisement
 * the adapter reports is forwarded unchanged to notifyScanResult with its device, signal strength
 * and raw scan record.
 */
package braralor.com.data;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

final class LeScanAdapter implements BluetoothAdapter.LeScanCallback {
    private final BleScanner scanner;

    private LeScanAdapter(BleScanner scanner) {
        this.scanner = scanner;
    }

    public static BluetoothAdapter.LeScanCallback create(BleScanner scanner) {
        return new LeScanAdapter(scanner);
    }

    public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        this.scanner.notifyScanResult(bluetoothDevice, rssi, scanRecord);
    }
}
