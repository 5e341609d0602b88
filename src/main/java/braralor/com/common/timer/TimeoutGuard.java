package braralor.com.common.timer;

import android.os.SystemClock;

/**
 * A time window of a fixed length. isElapsed tells whether the window is over and, when it is,
 * opens the next one, so a check guarded by it runs at most once per window. A guard that was never
 * started counts as elapsed.
 */
public class TimeoutGuard {
    private final long timeout;
    /**
     * When the current window began; -1 while none has begun.
     */
    private long startTime = -1;

    public TimeoutGuard(long timeout) {
        this.timeout = timeout;
    }

    public synchronized void start() {
        // elapsedRealtime keeps counting in deep sleep and does not move when the clock is set, so
        // a window ends after its real length.
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Returns true when the guard was never started or timeout ms have passed since the window
     * began; the next window then begins now.
     */
    public synchronized boolean isElapsed() {
        long now = SystemClock.elapsedRealtime();
        // With a timeout of 0 or less, every call returns true.
        if (startTime < 0 || now - startTime >= timeout) {
            startTime = now;
            return true;
        }
        return false;
    }
}
