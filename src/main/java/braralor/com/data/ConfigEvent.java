/*
 * Carries one device and config status to a listener: when called with a LeDevice.DeviceLsnr it
 * passes both through ListenerBridge.forwardConfig, and any other value type throws
 * ClassCastException.
 */
package braralor.com.data;

import braralor.com.common.Callbacks;

final class ConfigEvent implements Callbacks.ResultCallback {
    private final LeDevice device;
    private final LeDevice.DeviceLsnr.ConfigStatus status;

    private ConfigEvent(LeDevice device, LeDevice.DeviceLsnr.ConfigStatus status) {
        this.device = device;
        this.status = status;
    }

    public static Callbacks.ResultCallback of(LeDevice device, LeDevice.DeviceLsnr.ConfigStatus status) {
        return new ConfigEvent(device, status);
    }

    @Override
    public void call(Object value) {
        ListenerBridge.forwardConfig(device, status, (LeDevice.DeviceLsnr) value);
    }
}
