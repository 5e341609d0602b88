/*
 * Main-thread step posted by DelayedRefreshTaskSecond: it shows the refresh spinner and reloads
 * rooms with true on the activity reached through RoomRefreshTrigger.
 */
package com.belrenia.bealinks.ui.cardcast;

class DelayedRefreshRunnableSecond implements Runnable {
    final DelayedRefreshTaskSecond task;

    DelayedRefreshRunnableSecond(DelayedRefreshTaskSecond task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.activity.refreshLayout.setRefreshing(true);
        task.owner.activity.loadRooms(true);
    }
}
