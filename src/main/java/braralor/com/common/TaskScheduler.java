package braralor.com.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Process-wide scheduler of the SDK's background work. Everything posted to it runs, in order, on
 * one background thread of its own, so tasks never run at the same time as each other.
 */
public class TaskScheduler extends Handler {
    /**
     * Guarded by the class lock through getInstance. The thread is never quit here, so it lasts as
     * long as the process.
     */
    private static TaskScheduler instance = null;

    private TaskScheduler(Looper looper) {
        super(looper);
    }

    /**
     * Starts the scheduler thread on first use.
     */
    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            HandlerThread thread = new HandlerThread("TaskScheduler");
            thread.start();
            // getLooper waits until the started thread has made its looper, so the handler is
            // always bound to that thread and never to the caller's.
            instance = new TaskScheduler(thread.getLooper());
        }
        return instance;
    }

    /**
     * Runs task first after initialDelay ms, then every period ms, timed from the first run rather
     * than from the end of the previous one; a run that is late does not shift the later ones. It
     * keeps running for the life of the scheduler.
     */
    public void scheduleAtFixedRate(Runnable task, long initialDelay, long period) {
        // postAtTime counts on the uptimeMillis clock, which stops in deep sleep, so the delays
        // and periods are measured in awake time.
        long firstRun = SystemClock.uptimeMillis() + initialDelay;
        postAtTime(new FixedRateRunnable(this, task, firstRun, period), firstRun);
    }

    /**
     * Runs the task, then posts itself again for the next slot.
     */
    private static final class FixedRateRunnable implements Runnable {
        private final TaskScheduler scheduler;
        private final Runnable task;
        private final long period;
        private long nextRun;

        FixedRateRunnable(TaskScheduler scheduler, Runnable task, long firstRun, long period) {
            this.scheduler = scheduler;
            this.task = task;
            this.nextRun = firstRun;
            this.period = period;
        }

        @Override
        public void run() {
            task.run();
            // The period is added to the planned time, not to the time the run ended. With a first
            // run due at 1000, a period of 1000 and a run that ends at 1300, the next run is still
            // due at 2000. A slot that has already passed runs at once.
            nextRun += period;
            scheduler.postAtTime(this, nextRun);
        }
    }
}
