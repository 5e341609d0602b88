/*
 * Runnable that LeGattCallback schedules two seconds after a connection state change; running it
 * calls notifyDisconnected on that callback.
 */
package braralor.com.data;

final class DelayedCheckTask implements Runnable {
    private final LeGattCallback callback;

    private DelayedCheckTask(LeGattCallback callback) {
        this.callback = callback;
    }

    public static Runnable create(LeGattCallback callback) {
        return new DelayedCheckTask(callback);
    }

    public void run() {
        this.callback.notifyDisconnected();
    }
}
