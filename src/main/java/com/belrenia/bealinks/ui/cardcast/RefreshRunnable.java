/*
 * Main-thread half of DelayedRefreshTask: it shows the refresh spinner, then reloads rooms with
 * true.
 */
package com.belrenia.bealinks.ui.cardcast;

class RefreshRunnable implements Runnable {
    final DelayedRefreshTask task;

    RefreshRunnable(DelayedRefreshTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.refreshLayout.setRefreshing(true);
        task.activity.loadRooms(true);
    }
}
