/*
 * Runnable that calls the DeviceManager's disconnectAll when run, so that call can be posted or
 * scheduled instead of made in place.
 */
package braralor.com.data;

final class TaskFinishRunnable implements Runnable {
    private final DeviceManager owner;

    private TaskFinishRunnable(DeviceManager owner) {
        this.owner = owner;
    }

    public static Runnable of(DeviceManager owner) {
        return new TaskFinishRunnable(owner);
    }

    @Override
    public void run() {
        owner.disconnectAll();
    }
}
