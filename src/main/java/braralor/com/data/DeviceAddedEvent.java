/*
 * Announces one newly tracked device: when called with a DeviceManager.DeviceListener it passes
 * the device to that listener's onDeviceAdded through DeviceScanListener.notifyAdded.
 */
package braralor.com.data;

import braralor.com.common.Callbacks;

final class DeviceAddedEvent implements Callbacks.ResultCallback {
    private final LeDevice device;

    private DeviceAddedEvent(LeDevice device) {
        this.device = device;
    }

    public static Callbacks.ResultCallback of(LeDevice device) {
        return new DeviceAddedEvent(device);
    }

    @Override
    public void call(Object value) {
        DeviceScanListener.notifyAdded(device, (DeviceManager.DeviceListener) value);
    }
}
