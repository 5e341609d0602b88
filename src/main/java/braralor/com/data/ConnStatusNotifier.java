/*
 * Carries one device and connection status to each DeviceLsnr that a Callbacks dispatch passes to
 * call, casting the parameter and forwarding through LeDevice.forwardConnStatus; instances are
 * built through create.
 */
package braralor.com.data;

import braralor.com.common.Callbacks;

final class ConnStatusNotifier implements Callbacks.ResultCallback
{
    private final LeDevice device;
    private final LeDevice.DeviceLsnr.ConnStatus status;

    private ConnStatusNotifier(LeDevice device, LeDevice.DeviceLsnr.ConnStatus status)
    {
        this.device = device;
        this.status = status;
    }

    public static Callbacks.ResultCallback create(LeDevice device, LeDevice.DeviceLsnr.ConnStatus status)
    {
        return new ConnStatusNotifier(device, status);
    }

    @Override
    public void call(Object param)
    {
        LeDevice.forwardConnStatus(device, status, (LeDevice.DeviceLsnr)param);
    }
}
