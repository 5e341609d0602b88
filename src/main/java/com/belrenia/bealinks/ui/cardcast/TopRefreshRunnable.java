/*
 * Pull-to-refresh callback that reloads the fragment's friends only for a pull from the top; a
 * pull from any other direction does nothing.
 */
package com.belrenia.bealinks.ui.cardcast;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

class TopRefreshRunnable implements Runnable {
    final FriendFragment fragment;
    final SwipyRefreshLayoutDirection direction;

    TopRefreshRunnable(FriendFragment fragment, SwipyRefreshLayoutDirection direction) {
        this.fragment = fragment;
        this.direction = direction;
    }

    @Override
    public void run() {
        if(direction == SwipyRefreshLayoutDirection.TOP){
            fragment.loadFriends();
        }
    }
}
