/*
 * Runs a room reload after a swipe: a pull from the top calls loadRooms(true), and a pull from any
 * other direction calls loadRooms(false).
 */
package com.belrenia.bealinks.ui.cardcast;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

class SwipeRefreshRunnable implements Runnable {
    final MyChatRoomActivity activity;
    final SwipyRefreshLayoutDirection direction;

    SwipeRefreshRunnable(MyChatRoomActivity activity, SwipyRefreshLayoutDirection direction) {
        this.activity = activity;
        this.direction = direction;
    }

    @Override
    public void run() {
        // Only TOP takes the true branch; BOTTOM and any other direction fall through to false.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            activity.loadRooms(true);
        } else {
            activity.loadRooms(false);
        }
    }
}
