/*
 * Deferred refresh for the sign-in list: reloads through the activity's presenter, passing true
 * for a pull from the top and false for any other direction.
 */
package com.belrenia.bealinks.ui.event;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

class SignInfosRefreshRunnable implements Runnable {
    final EventSignInfosActivity activity;
    final SwipyRefreshLayoutDirection direction;

    SignInfosRefreshRunnable(EventSignInfosActivity activity, SwipyRefreshLayoutDirection direction) {
        this.activity = activity;
        this.direction = direction;
    }

    @Override
    public void run() {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // The activity's presenter must already exist when this runs, or the call throws
            // NullPointerException.
            activity.presenter.loadSignInfo(true);
        } else {
            activity.presenter.loadSignInfo(false);
        }
    }
}
