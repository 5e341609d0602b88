// Stand-in for Mob's SMSSDK (cn.smssdk), not on Maven Central: receives what SMSSDK reports.
package cn.smssdk;

public abstract class EventHandler {

    /**
     * Called on a background thread when something finished.
     *
     * @param event  2 = a code was sent, 3 = a code was checked
     * @param result -1 for success, 0 for failure
     * @param data   a Throwable saying what went wrong on failure, else null
     */
    public abstract void afterEvent(int event, int result, Object data);
}
