/*
 * Reloads the contacts only when the refresh gesture came from the top; pulls from any other
 * direction are ignored.
 */
package com.belrenia.bealinks.ui.message;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

class RefreshTopTask implements Runnable {
    final MsgTransferContactsActivity activity;

    final SwipyRefreshLayoutDirection direction;

    RefreshTopTask(MsgTransferContactsActivity activity, SwipyRefreshLayoutDirection direction) {
        this.activity = activity;
        this.direction = direction;
    }

    @Override
    public void run() {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            activity.loadContacts();
        }
    }
}
