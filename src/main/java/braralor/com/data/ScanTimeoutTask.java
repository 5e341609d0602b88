/*
 * A TimeoutTask that fires once elapsedTime plus delta reaches zero. For example, -300 with delta
 * 200 gives -100 and waits, while -100 with delta 200 gives 100 and fires.
 */
package braralor.com.data;

import braralor.com.util.TimeoutTask;

class ScanTimeoutTask extends TimeoutTask {
    final BleScanner owner;

    ScanTimeoutTask(BleScanner owner, long delay) {
        super(delay);
        this.owner = owner;
    }

    @Override
    protected boolean shouldFire(long elapsedTime, long delta) {
        return (elapsedTime + delta) >= 0;
    }
}
