/*
 * Passes the failed sync task's beacon list back to the activity's dispatchBeacons on the main
 * thread.
 */
package com.belrenia.bealinks.ui.message;

class SyncRetryTask implements Runnable {
    final SyncNearFieldRoomsTask task;

    SyncRetryTask(SyncNearFieldRoomsTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.dispatchBeacons(task.rooms);
    }
}
