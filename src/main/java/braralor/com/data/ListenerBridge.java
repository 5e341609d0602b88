/*
 * Relays one device's events to a DeviceManager's deviceListeners. Each override wraps the device
 * and value in a DistanceEvent, ConfigEvent or ConnEvent and dispatches it. Those events call back
 * into the static forward methods here, which invoke the same callback on the listener they are
 * called with. The value given to onRssiChanged is passed on unchanged, so receivers get it as
 * their rssi argument.
 */
package braralor.com.data;

class ListenerBridge extends LeDevice.DeviceLsnr {
    final DeviceManager target;

    ListenerBridge(DeviceManager target) {
        this.target = target;
    }

    // Entry points for the event classes, which cannot call the private dispatchers below
    static void forwardDistance(LeDevice device, double distance, LeDevice.DeviceLsnr listener) {
        dispatchDistance(device, distance, listener);
    }

    static void forwardConfig(LeDevice device, ConfigStatus status, LeDevice.DeviceLsnr listener) {
        dispatchConfig(device, status, listener);
    }

    static void forwardConn(LeDevice device, ConnStatus status, LeDevice.DeviceLsnr listener) {
        dispatchConn(device, status, listener);
    }

    private static void dispatchDistance(LeDevice device, double distance, LeDevice.DeviceLsnr listener) {
        listener.onRssiChanged(device, distance);
    }

    private static void dispatchConfig(LeDevice device, ConfigStatus status, LeDevice.DeviceLsnr listener) {
        listener.onConfigChanged(device, status);
    }

    private static void dispatchConn(LeDevice device, ConnStatus status, LeDevice.DeviceLsnr listener) {
        listener.onConnChanged(device, status);
    }

    @Override
    public void onRssiChanged(LeDevice device, double distance) {
        target.deviceListeners.dispatch(DistanceEvent.of(device, distance));
    }

    @Override
    public void onConfigChanged(LeDevice device, ConfigStatus status) {
        target.deviceListeners.dispatch(ConfigEvent.of(device, status));
    }

    @Override
    public void onConnChanged(LeDevice device, ConnStatus status) {
        target.deviceListeners.dispatch(ConnEvent.of(device, status));
    }
}
