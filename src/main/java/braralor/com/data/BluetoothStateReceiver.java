/*
 * Keeps BleScanner in step with the Bluetooth radio. On each adapter state broadcast it drops and
 * reacquires the scanner's adapter and clears its scanning flag, then maps the new state. Off and
 * turning-off both set scanner state 1. Turning on sets state 3 unless the state is 0, and resumes
 * a scan whose deadline has not passed.
 */
package braralor.com.data;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BluetoothStateReceiver extends BroadcastReceiver {
    final BleScanner scanner;

    BluetoothStateReceiver(BleScanner scanner) {
        this.scanner = scanner;
    }

    public void onReceive(Context context, Intent intent) {
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            int intExtra = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
            this.scanner.adapter = null;
            this.scanner.ensureAdapter();
            this.scanner.scanning.set(false);
            switch (intExtra) {
                case BluetoothAdapter.STATE_OFF /*10*/:
                    this.scanner.setState(1);
                    return;
                case BluetoothAdapter.STATE_ON /*12*/:
                    if (this.scanner.state != 0) {
                        this.scanner.setState(3);
                    }
                    // Time left before the scan deadline. For example, 4000 ms left restarts the
                    // scan for 4050 ms; at zero or below, no scan resumes.
                    long currentTimeMillis = this.scanner.scanDeadline - System.currentTimeMillis();
                    if (currentTimeMillis > 0) {
                        this.scanner.startScan(50 + currentTimeMillis);
                        return;
                    }
                    return;
                case BluetoothAdapter.STATE_TURNING_OFF /*13*/:
                    this.scanner.setState(1);
                    return;
                default:
                    return;
            }
        }
    }
}
