/*
 * Posted by ScanController.startScan after a scan begins; running it makes the controller dispatch
 * ScanStartEvent to the scanner's callbacks.
 */
package braralor.com.data;

final class ScanEventRunnable implements Runnable {
    private final ScanController owner;

    private ScanEventRunnable(ScanController owner) {
        this.owner = owner;
    }

    public static Runnable of(ScanController controller) {
        return new ScanEventRunnable(controller);
    }

    @Override
    public void run() {
        owner.notifyScanStarted();
    }
}
