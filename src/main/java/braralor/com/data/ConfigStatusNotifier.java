/*
 * Carries one device and config status to each DeviceLsnr that a Callbacks dispatch passes to
 * call, casting the parameter and forwarding through LeDevice.forwardConfigStatus; instances are
 * built through create.
 */
package braralor.com.data;

import braralor.com.common.Callbacks;

final class ConfigStatusNotifier implements Callbacks.ResultCallback
{
    private final LeDevice device;
    private final LeDevice.DeviceLsnr.ConfigStatus status;

    private ConfigStatusNotifier(LeDevice device, LeDevice.DeviceLsnr.ConfigStatus status)
    {
        this.device = device;
        this.status = status;
    }

    public static Callbacks.ResultCallback create(LeDevice device, LeDevice.DeviceLsnr.ConfigStatus status)
    {
        return new ConfigStatusNotifier(device, status);
    }

    @Override
    public void call(Object param)
    {
        LeDevice.forwardConfigStatus(device, status, (LeDevice.DeviceLsnr)param);
    }
}
