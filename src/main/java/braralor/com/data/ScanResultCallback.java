/*
 * Receives API 21+ scan results and passes each one to the scanner's callbacks wrapped in a
 * ScanResultConsumer, which calls dispatchResult with the listener it is given. Batched results
 * are replayed one at a time through the same path.
 */
package braralor.com.data;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import java.util.List;

class ScanResultCallback extends ScanCallback {
    final BleScanner owner;

    ScanResultCallback(BleScanner owner) {
        this.owner = owner;
    }

    static void dispatchResult(ScanResult result, BleScanner.ScanListener listener) {
        // Results without a scan record are dropped, because AdvertisementData is built from the
        // raw record bytes.
        byte[] scanRecord = result.getScanRecord() != null ? result.getScanRecord().getBytes() : null;
        if (scanRecord != null) {
            BleScanner.AdvertisementData data = new BleScanner.AdvertisementData(
                    new BleScanner.BleDevice(result.getDevice()), scanRecord, result.getRssi());
            listener.onScanResult(data);
        }
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        for (ScanResult result : results) {
            onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        // Every failure except an already running scan clears the scanning flag, so the
        // compare-and-set in ScanController.startScan can succeed again. An unsupported feature
        // sets state 0; every other failure sets state 1.
        switch (errorCode) {
            case SCAN_FAILED_ALREADY_STARTED:
                break;
            case SCAN_FAILED_APPLICATION_REGISTRATION_FAILED:
                owner.scanning.set(false);
                owner.setState(1);
                break;
            case SCAN_FAILED_FEATURE_UNSUPPORTED:
                owner.scanning.set(false);
                owner.setState(0);
                break;
            default:
                owner.scanning.set(false);
                owner.setState(1);
                break;
        }
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        owner.callbacks.dispatch(ScanResultConsumer.of(result));
    }
}
