package braralor.com.data;

import braralor.com.util.ListenerList;

/**
 * Shared stateless event that calls onStop on each scan listener.
 */
final class ScanStopEvent implements ListenerList.ResultCallback {
    private static final ScanStopEvent INSTANCE = new ScanStopEvent();

    private ScanStopEvent() {
    }

    public static ListenerList.ResultCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object value) {
        ((BleScanner.ScanListener) value).onStop();
    }
}
