/*
 * A Runnable that calls disconnect on the captured device, so a disconnect can be posted for
 * later.
 */
package braralor.com.data;

final class DeviceRefreshTask implements Runnable
{
    private final LeDevice device;

    private DeviceRefreshTask(LeDevice device)
    {
        this.device = device;
    }

    public static Runnable create(LeDevice device)
    {
        return new DeviceRefreshTask(device);
    }

    @Override
    public void run()
    {
        device.disconnect();
    }
}
