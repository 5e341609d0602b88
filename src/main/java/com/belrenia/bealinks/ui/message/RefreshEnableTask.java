/*
 * Turns the message fragment's pull-to-refresh back on and limits it to pulls from the top,
 * undoing the state set while a swipe menu was open.
 */
package com.belrenia.bealinks.ui.message;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

class RefreshEnableTask implements Runnable {
    final RefreshDelayTask task;

    RefreshEnableTask(RefreshDelayTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.fragment.refreshLayout.setEnabled(true);
        task.listener.fragment.refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
    }
}
