/*
 * Runnable that calls stopObserving on its BleScanner when run, so that the call can be posted to
 * run later.
 */
package braralor.com.data;

final class ScanRestartTask implements Runnable {
    private final BleScanner scanner;

    private ScanRestartTask(BleScanner scanner) {
        this.scanner = scanner;
    }

    public static Runnable create(BleScanner scanner) {
        return new ScanRestartTask(scanner);
    }

    public void run() {
        this.scanner.stopObserving();
    }
}
