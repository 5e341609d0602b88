/*
 * Stateless shared callback that calls onStop on the BleScanner.ScanListener it is given, so a
 * single instance serves every dispatch.
 */
package braralor.com.data;

import braralor.com.common.Callbacks;

final class ScanStopEvent implements Callbacks.ResultCallback {
    private static final ScanStopEvent INSTANCE = new ScanStopEvent();

    private ScanStopEvent() {
    }

    public static Callbacks.ResultCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object value) {
        ((BleScanner.ScanListener) value).onStop();
    }
}
