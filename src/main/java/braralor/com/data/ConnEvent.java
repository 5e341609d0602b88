/*
 * Carries one device and connection status to a listener: when called with a LeDevice.DeviceLsnr
 * it hands both to ListenerBridge.forwardConn, which ends in that listener's onConnChanged; other
 * value types throw ClassCastException.
 */
package braralor.com.data;

import braralor.com.common.Callbacks;

final class ConnEvent implements Callbacks.ResultCallback {
    private final LeDevice device;
    private final LeDevice.DeviceLsnr.ConnStatus status;

    private ConnEvent(LeDevice device, LeDevice.DeviceLsnr.ConnStatus status) {
        this.device = device;
        this.status = status;
    }

    public static Callbacks.ResultCallback of(LeDevice device, LeDevice.DeviceLsnr.ConnStatus status) {
        return new ConnEvent(device, status);
    }

    @Override
    public void call(Object value) {
        ListenerBridge.forwardConn(device, status, (LeDevice.DeviceLsnr) value);
    }
}
