/*
 * Turns a pull direction into a user search with the current trimmed input. A top pull restarts at
 * page 0, and any other direction requests the next page and appends it.
 */
package com.belrenia.bealinks.ui.find;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

class SearchRefreshTask implements Runnable {

    final AddFriendActivity activity;
    final SwipyRefreshLayoutDirection direction;

    SearchRefreshTask(AddFriendActivity activity, SwipyRefreshLayoutDirection direction) {
        this.activity = activity;
        this.direction = direction;
    }

    @Override
    public void run() {
        String inputText = activity.searchInput.getText().toString().trim();
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            activity.search(inputText, true);
        } else {
            activity.search(inputText, false);
        }
    }
}
