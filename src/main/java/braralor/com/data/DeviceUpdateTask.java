/*
 * Runnable posted to the main looper by notifyDisconnected; running it calls refreshDevice, which
 * asks the device to retry its pending task.
 */
package braralor.com.data;

final class DeviceUpdateTask implements Runnable {
    private final LeGattCallback callback;

    private DeviceUpdateTask(LeGattCallback callback) {
        this.callback = callback;
    }

    public static Runnable create(LeGattCallback callback) {
        return new DeviceUpdateTask(callback);
    }

    public void run() {
        this.callback.refreshDevice();
    }
}
