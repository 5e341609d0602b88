package braralor.com.data;

import braralor.com.common.Callbacks;

/**
 * Delivers one RSSI update to each device listener.
 */
final class DistanceEvent implements Callbacks.ResultCallback {
    private final LeDevice device;
    private final double distance;

    private DistanceEvent(LeDevice device, double distance) {
        this.device = device;
        this.distance = distance;
    }

    public static Callbacks.ResultCallback of(LeDevice device, double distance) {
        return new DistanceEvent(device, distance);
    }

    @Override
    public void call(Object value) {
        ListenerBridge.forwardDistance(device, distance, (LeDevice.DeviceLsnr) value);
    }
}
