/*
 * Deferred refresh task for the apply details screen. A pull from the top reloads attendees with
 * true; every other direction loads them with false.
 */
package com.belrenia.bealinks.ui.event;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

class ApplyDetailsRefreshRunnable implements Runnable {
    final EventApplyDetailsActivity activity;
    final SwipyRefreshLayoutDirection direction;

    ApplyDetailsRefreshRunnable(EventApplyDetailsActivity activity, SwipyRefreshLayoutDirection direction) {
        this.activity = activity;
        this.direction = direction;
    }

    @Override
    public void run() {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // 下拉刷新
            activity.loadAttendees(true);
        } else {
            // Any direction other than TOP takes this branch.
            activity.loadAttendees(false);
        }
    }
}
