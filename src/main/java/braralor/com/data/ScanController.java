/*
 * Drives scanning for a BleScanner from a periodic timer. startScan uses the legacy adapter
 * callback below API 21 and BluetoothLeScanner otherwise, and the compare-and-set on the scanning
 * flag lets only one caller begin a scan. A started scan schedules StopScanRunnable 60020 ms later
 * and posts ScanEventRunnable so listeners hear onStart. In onTick, a tick with zero elapsed time
 * stops the scan and announces the stop, and a tick whose elapsed time exceeds delta starts
 * another scan.
 */
package braralor.com.data;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import braralor.com.common.TaskScheduler;
import braralor.com.util.TimeoutTask;

class ScanController extends TimeoutTask.Listener {
    final BleScanner owner;

    ScanController(BleScanner owner) {
        this.owner = owner;
    }

    final void startScan() {
        BluetoothAdapter adapter = owner.adapter;
        if (adapter != null && owner.scanning.compareAndSet(false, true)) {
            owner.scanStartTime = System.currentTimeMillis();
            if (Build.VERSION.SDK_INT < 21) {
                // Stopping with the same callback first clears any leftover legacy scan. The
                // boolean result of startLeScan becomes the scanning flag, and a refusal starts
                // retryTimer.
                owner.adapter.stopLeScan(owner.getLeScanCallback());
                owner.scanning.set(owner.adapter.startLeScan(null, owner.getLeScanCallback()));
                if (!owner.scanning.get()) {
                    owner.retryTimer.start();
                }
            } else {
                ScanSettings.Builder builder = new ScanSettings.Builder();
                // A report delay of 0 delivers each result at once instead of batching. On API 23
                // and later every advertisement is reported, with aggressive matching.
                builder.setReportDelay(0L);
                builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
                if (Build.VERSION.SDK_INT >= 23) {
                    builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
                    builder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
                    builder.setNumOfMatches(ScanSettings.MATCH_NUM_MAX_ADVERTISEMENT);
                }
                ScanSettings settings = builder.build();

                BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
                // getBluetoothLeScanner can return null, for example while Bluetooth is off. In
                // that case the flag is reset, retryTimer starts and no stop is scheduled. Other
                // start failures on this path arrive later through
                // ScanResultCallback.onScanFailed.
                if (scanner != null) {
                    scanner.startScan(null, settings, owner.getScanCallback());
                } else {
                    owner.scanning.set(false);
                    owner.retryTimer.start();
                    return;
                }
            }

            TaskScheduler.getInstance().postDelayed(StopScanRunnable.of(owner), 60020L);
            TaskScheduler.getInstance().post(ScanEventRunnable.of(this));
        }
    }

    static void stopScan(BleScanner owner) {
        owner.restartIfExpired();
    }

    final void notifyScanStarted() {
        owner.callbacks.dispatch(ScanStartEvent.getInstance());
    }

    @Override
    @TargetApi(18)
    public void onTick(long elapsedTime, long delta) {
        if (owner.adapter == null) {
            owner.ensureAdapter();
        }
        if (owner.adapter != null) {
            if (elapsedTime == 0 && delta > 0) {
                if (owner.scanning.compareAndSet(true, false)) {
                    if (Build.VERSION.SDK_INT < 21) {
                        owner.adapter.stopLeScan(owner.getLeScanCallback());
                    } else {
                        BluetoothLeScanner scanner = owner.adapter.getBluetoothLeScanner();
                        if (scanner != null) {
                            scanner.stopScan(owner.getScanCallback());
                        }
                    }
                }
                owner.callbacks.dispatch(ScanStopEvent.getInstance());
            } else if (elapsedTime > delta) {
                Runnable startRunnable = StartScanRunnable.of(this);
                // Starts alternate between posting to the main looper and running inline. With
                // pendingStart false the start is posted and the flag becomes true, so the next
                // qualifying tick runs the start directly and sets the flag back to false.
                if (!owner.pendingStart) {
                    new Handler(Looper.getMainLooper()).post(startRunnable);
                } else {
                    startRunnable.run();
                }

                owner.pendingStart = !owner.pendingStart;
            }
        }
    }
}
