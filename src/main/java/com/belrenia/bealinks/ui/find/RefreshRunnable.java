/*
 * Refresh task for FindFriendForNearbyActivity: a top swipe reloads nearby users from scratch with
 * loadNearby(true), and any other direction loads the next page with loadNearby(false).
 */
package com.belrenia.bealinks.ui.find;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

class RefreshRunnable implements Runnable {

    final FindFriendForNearbyActivity activity;
    final SwipyRefreshLayoutDirection direction;

    RefreshRunnable(FindFriendForNearbyActivity activity, SwipyRefreshLayoutDirection direction) {
        this.activity = activity;
        this.direction = direction;
    }

    @Override
    public void run() {
        if (direction == SwipyRefreshLayoutDirection.TOP) {   // 下拉刷新
            activity.loadNearby(true);
        } else {   // 上拉加载更多
            activity.loadNearby(false);
        }
    }
}
