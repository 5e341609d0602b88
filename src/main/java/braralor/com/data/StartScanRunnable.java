/*
 * Runnable that calls ScanController.startScan, which lets onTick either post the start to the
 * main looper or run it inline.
 */
package braralor.com.data;

final class StartScanRunnable implements Runnable {
    private final ScanController owner;

    private StartScanRunnable(ScanController owner) {
        this.owner = owner;
    }

    public static Runnable of(ScanController controller) {
        return new StartScanRunnable(controller);
    }

    @Override
    public void run() {
        owner.startScan();
    }
}
