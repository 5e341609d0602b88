/*
 * ResultCallback that binds a BleScanner, a flags value and a code. When called, it casts its
 * argument to BleScanner.ScanListener and passes all three to notifyCallback; an argument of any
 * other type throws ClassCastException.
 */
package braralor.com.data;

import braralor.com.common.Callbacks.ResultCallback;

final class ScanResultDispatcher implements ResultCallback {
    private final BleScanner scanner;
    private final int flags;
    private final int code;

    private ScanResultDispatcher(BleScanner scanner, int flags, int code) {
        this.scanner = scanner;
        this.flags = flags;
        this.code = code;
    }

    public static ResultCallback create(BleScanner scanner, int flags, int code) {
        return new ScanResultDispatcher(scanner, flags, code);
    }

    public void call(Object obj) {
        this.scanner.notifyCallback(this.flags, this.code, (BleScanner.ScanListener) obj);
    }
}
