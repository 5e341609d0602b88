package braralor.com.util;

import braralor.com.common.Callbacks;

/**
 * A timeout that is started and stopped by its owner, and whose listeners hear each start and
 * each stop as onTick(elapsedTime, delta): how much of the timeout has passed and how much is left.
 * A start reports (0, span) and a stop, which ends the timeout, reports (span, 0). The span is the
 * delay given to the constructor; a delay of 0 or less means no set length, and the span is then
 * Long.MAX_VALUE.
 * <p>
 * The reports do not depend on timing or on the previous call, so a stop that follows a start at
 * once still reports an ended timeout, and a repeated stop is reported again.
 */
public class TimeoutTask {
    public final Callbacks<Listener> listeners = new Callbacks<Listener>();

    private final long span;

    public TimeoutTask(long delay) {
        // For example, a delay of 5000 gives a start report of (0, 5000) and a stop report of
        // (5000, 0). A delay of 0 gives (0, Long.MAX_VALUE) and (Long.MAX_VALUE, 0).
        this.span = delay > 0 ? delay : Long.MAX_VALUE;
    }

    /**
     * Listener base class with an empty default.
     */
    public static class Listener {
        public void onTick(long elapsedTime, long delta) {
        }
    }

    /**
     * Decides whether a report reaches the listeners; by default one that covers some time does.
     */
    protected boolean shouldFire(long elapsedTime, long delta) {
        // The constructor always makes span positive, so both reports sum to span and every report
        // fires by default. Only a subclass that overrides this can drop a report.
        return (elapsedTime + delta) > 0;
    }

    public void start() {
        report(0, span);
    }

    public void stop() {
        report(span, 0);
    }

    private void report(long elapsedTime, long delta) {
        if (shouldFire(elapsedTime, delta)) {
            // Each report gets its own Tick holding its pair of values, so dispatches that overlap
            // on different threads keep their values apart.
            listeners.dispatch(new Tick(elapsedTime, delta));
        }
    }

    /**
     * One report, delivered to each listener.
     */
    private static final class Tick implements Callbacks.ResultCallback {
        private final long elapsedTime;
        private final long delta;

        Tick(long elapsedTime, long delta) {
            this.elapsedTime = elapsedTime;
            this.delta = delta;
        }

        /**
         * The cast holds because Tick is only dispatched over listeners, which is a
         * Callbacks<Listener>.
         */
        @Override
        public void call(Object listener) {
            ((Listener) listener).onTick(elapsedTime, delta);
        }
    }
}
