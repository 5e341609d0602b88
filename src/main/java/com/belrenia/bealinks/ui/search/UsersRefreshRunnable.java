/*
 * Handles a swipe on the user results. An empty trimmed query only shows the nickname prompt. Any
 * other query turns the spinner on and starts a search.
 */
package com.belrenia.bealinks.ui.search;

import android.text.TextUtils;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

class UsersRefreshRunnable implements Runnable {
    final SearchMoreUsersActivity activity;
    final SwipyRefreshLayoutDirection direction;

    UsersRefreshRunnable(SearchMoreUsersActivity activity, SwipyRefreshLayoutDirection direction) {
        this.activity = activity;
        this.direction = direction;
    }

    @Override
    public void run() {
        String search = activity.searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(search)) {
            AppUtils.showToast(activity.getString(R.string.input_user_nickname));
        } else {
            activity.refreshLayout.setRefreshing(true);
            // A top swipe restarts from the first user. Any other direction appends after the
            // users already held.
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                activity.search(search, true);
            } else {
                activity.search(search, false);
            }
        }
    }
}
