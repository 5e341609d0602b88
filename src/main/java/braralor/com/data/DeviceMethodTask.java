/*
 * A Runnable that calls finishTask on the captured device with the captured task, so that call can
 * be posted to a scheduler.
 */
package braralor.com.data;

final class DeviceMethodTask implements Runnable
{
    private final LeDevice device;
    private final LeDevice.LeTask task;

    private DeviceMethodTask(LeDevice device, LeDevice.LeTask task)
    {
        this.device = device;
        this.task = task;
    }

    public static Runnable create(LeDevice device, LeDevice.LeTask task)
    {
        return new DeviceMethodTask(device, task);
    }

    @Override
    public void run()
    {
        device.finishTask(task);
    }
}
