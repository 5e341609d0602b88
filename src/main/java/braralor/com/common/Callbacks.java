package braralor.com.common;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A list of listeners. dispatch hands each listener in turn to a ResultCallback, which makes the
 * actual call, so one list serves any listener type. Listeners may be added or removed while a
 * dispatch runs on another thread; that dispatch goes on over the list as it was when it began.
 */
public class Callbacks<T> {
    /**
     * Each add or remove copies the whole array, so this list suits few listeners that change
     * rarely and are dispatched often.
     */
    private final CopyOnWriteArrayList<T> listeners = new CopyOnWriteArrayList<T>();

    /**
     * One event, delivered by calling it once for every listener in the list.
     */
    public interface ResultCallback {
        void call(Object listener);
    }

    /**
     * A listener already in the list is not added a second time, so it hears each event once.
     */
    public void add(T listener) {
        listeners.addIfAbsent(listener);
    }

    public void remove(T listener) {
        listeners.remove(listener);
    }

    /**
     * Calls the callback for each listener, in the order they were added, on the caller's thread.
     */
    public void dispatch(ResultCallback callback) {
        // The loop runs over a snapshot, so a listener removed during a dispatch can still get
        // that event. An exception thrown from a call stops the loop, and the listeners after it
        // miss the event.
        for (T listener : listeners) {
            callback.call(listener);
        }
    }
}
