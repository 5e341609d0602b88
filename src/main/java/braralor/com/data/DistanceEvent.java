package braralor.com.data;

import braralor.com.util.ListenerList;

/**
 * Delivers one RSSI update to each device listener.
 */
final class DistanceEvent implements ListenerList.ResultCallback {
    private final LeDevice device;
    private final double distance;

    private DistanceEvent(LeDevice device, double distance) {
        this.device = device;
        this.distance = distance;
    }

    public static ListenerList.ResultCallback of(LeDevice device, double distance) {
        return new DistanceEvent(device, distance);
    }

    @Override
    public void call(Object value) {
        ListenerBridge.forwardDistance(device, distance, (LeDevice.DeviceLsnr) value);
    }
}
