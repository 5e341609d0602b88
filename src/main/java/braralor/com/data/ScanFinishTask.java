/*
 * Runnable that calls startObserving on its BleScanner when run, so that the call can be posted to
 * run later.
 */
package braralor.com.data;

final class ScanFinishTask implements Runnable {
    private final BleScanner scanner;

    private ScanFinishTask(BleScanner scanner) {
        this.scanner = scanner;
    }

    public static Runnable create(BleScanner scanner) {
        return new ScanFinishTask(scanner);
    }

    public void run() {
        this.scanner.startObserving();
    }
}
