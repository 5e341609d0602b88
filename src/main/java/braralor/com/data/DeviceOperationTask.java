/*
 * A Runnable that calls connect on the captured device, so a connect can be posted for later.
 */
package braralor.com.data;

final class DeviceOperationTask implements Runnable
{
    private final LeDevice device;

    private DeviceOperationTask(LeDevice device)
    {
        this.device = device;
    }

    public static Runnable create(LeDevice device)
    {
        return new DeviceOperationTask(device);
    }

    @Override
    public void run()
    {
        device.connect();
    }
}
