/*
 * Captures a GATT handle and a connection status so that LeGattCallback can start service
 * discovery 300 ms after a connection state change, on the main looper. Running it hands both
 * values back to startServiceDiscovery.
 */
package braralor.com.data;

import android.bluetooth.BluetoothGatt;

final class DiscoverServicesTask implements Runnable {
    private final LeGattCallback callback;
    private final BluetoothGatt gatt;
    private final int status;

    private DiscoverServicesTask(LeGattCallback callback, BluetoothGatt gatt, int status) {
        this.callback = callback;
        this.gatt = gatt;
        this.status = status;
    }

    public static Runnable create(LeGattCallback callback, BluetoothGatt gatt, int status) {
        return new DiscoverServicesTask(callback, gatt, status);
    }

    public void run() {
        this.callback.startServiceDiscovery(this.gatt, this.status);
    }
}
