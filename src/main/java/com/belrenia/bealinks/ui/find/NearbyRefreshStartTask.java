/*
 * On the main thread, shows the spinner and reloads the first page of nearby users through the
 * delay task's activity.
 */
package com.belrenia.bealinks.ui.find;

class NearbyRefreshStartTask implements Runnable {

    final NearbyRefreshDelayTask task;

    NearbyRefreshStartTask(NearbyRefreshDelayTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.refreshLayout.setRefreshing(true);
        task.activity.loadNearby(true);
    }
}
