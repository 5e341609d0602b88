/*
 * Forwards one fixed device and rssi reading to each DeviceLsnr passed to call, via
 * LeDevice.forwardRssi; instances are built through create.
 */
package braralor.com.data;

import braralor.com.common.Callbacks;

final class RssiNotifier implements Callbacks.ResultCallback
{
    private final LeDevice device;
    private final double rssi;

    private RssiNotifier(LeDevice device, double rssi)
    {
        this.device = device;
        this.rssi = rssi;
    }

    public static Callbacks.ResultCallback create(LeDevice device, double rssi)
    {
        return new RssiNotifier(device, rssi);
    }

    @Override
    public void call(Object param)
    {
        LeDevice.forwardRssi(device, rssi, (LeDevice.DeviceLsnr)param);
    }
}
