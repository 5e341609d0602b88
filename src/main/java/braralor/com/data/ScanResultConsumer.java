/*
 * Carries one platform ScanResult to a listener: when called with a BleScanner.ScanListener it
 * hands both to ScanResultCallback.dispatchResult, which converts the result and calls
 * onScanResult.
 */
package braralor.com.data;

import android.bluetooth.le.ScanResult;

import braralor.com.common.Callbacks;

final class ScanResultConsumer implements Callbacks.ResultCallback {
    private final ScanResult scanResult;

    private ScanResultConsumer(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    public static Callbacks.ResultCallback of(ScanResult result) {
        return new ScanResultConsumer(result);
    }

    @Override
    public void call(Object value) {
        ScanResultCallback.dispatchResult(scanResult, (BleScanner.ScanListener) value);
    }
}
