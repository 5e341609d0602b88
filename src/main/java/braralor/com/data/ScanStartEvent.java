/*
 * Stateless shared callback that calls onStart on the BleScanner.ScanListener it is given, so a
 * single instance serves every dispatch.
 */
package braralor.com.data;

import braralor.com.common.Callbacks;

final class ScanStartEvent implements Callbacks.ResultCallback {
    private static final ScanStartEvent INSTANCE = new ScanStartEvent();

    private ScanStartEvent() {
    }

    public static Callbacks.ResultCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object value) {
        ((BleScanner.ScanListener) value).onStart();
    }
}
