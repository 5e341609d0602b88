/*
 * Hands its device to DeviceScanListener.notifyRemoved for each DeviceManager.DeviceListener it is
 * called with, so dispatching it reports that device as removed.
 */
package braralor.com.data;

import braralor.com.common.Callbacks;

final class DeviceFoundNotifier implements Callbacks.ResultCallback
{
    private final LeDevice device;

    private DeviceFoundNotifier(LeDevice device)
    {
        this.device = device;
    }

    public static Callbacks.ResultCallback create(LeDevice device)
    {
        return new DeviceFoundNotifier(device);
    }

    @Override
    public void call(Object param)
    {
        DeviceScanListener.notifyRemoved(device, (DeviceManager.DeviceListener)param);
    }
}
