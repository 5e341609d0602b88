/*
 * Reloads reports through the activity's presenter. It passes true for a pull from the top and
 * false for any other swipe direction, such as a pull from the bottom.
 */
package com.belrenia.bealinks.ui.groupFind;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

class ReportsRefreshRunnable implements Runnable {
    final GroupFindReportsActivity activity;
    final SwipyRefreshLayoutDirection direction;

    ReportsRefreshRunnable(GroupFindReportsActivity activity, SwipyRefreshLayoutDirection direction) {
        this.activity = activity;
        this.direction = direction;
    }

    @Override
    public void run() {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            activity.presenter.load(true);
        } else {
            activity.presenter.load(false);
        }
    }
}
