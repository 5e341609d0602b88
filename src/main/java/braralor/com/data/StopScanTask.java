/*
 * Runnable that calls stopScan on its BleScanner when run, so that stopping a scan can be posted
 * to run later.
 */
package braralor.com.data;

final class StopScanTask implements Runnable {
    private final BleScanner scanner;

    private StopScanTask(BleScanner scanner) {
        this.scanner = scanner;
    }

    public static Runnable create(BleScanner scanner) {
        return new StopScanTask(scanner);
    }

    public void run() {
        this.scanner.stopScan();
    }
}
