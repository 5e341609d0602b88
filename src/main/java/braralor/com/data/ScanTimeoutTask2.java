package braralor.com.data;

/**
 * Runnable that calls stopScan on the scanner.
 */
final class ScanTimeoutTask2 implements Runnable {
    private final BleScanner scanner;

    private ScanTimeoutTask2(BleScanner scanner) {
        this.scanner = scanner;
    }

    public static Runnable create(BleScanner scanner) {
        return new ScanTimeoutTask2(scanner);
    }

    public void run() {
        this.scanner.stopScan();
    }
}
