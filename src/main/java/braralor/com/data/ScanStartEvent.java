package braralor.com.data;

import braralor.com.util.ListenerList;

/**
 * Shared stateless event that calls onStart on each scan listener.
 */
final class ScanStartEvent implements ListenerList.ResultCallback {
    private static final ScanStartEvent INSTANCE = new ScanStartEvent();

    private ScanStartEvent() {
    }

    public static ListenerList.ResultCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object value) {
        ((BleScanner.ScanListener) value).onStart();
    }
}
