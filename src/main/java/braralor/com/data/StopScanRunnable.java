/*
 * Scheduled by ScanController.startScan 60020 ms after a scan begins; it calls
 * ScanController.stopScan, which delegates to the scanner's restartIfExpired.
 */
package braralor.com.data;

final class StopScanRunnable implements Runnable {
    private final BleScanner owner;

    private StopScanRunnable(BleScanner owner) {
        this.owner = owner;
    }

    public static Runnable of(BleScanner owner) {
        return new StopScanRunnable(owner);
    }

    @Override
    public void run() {
        ScanController.stopScan(owner);
    }
}
