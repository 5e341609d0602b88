/*
 * Handles a swipe on the group-find results. An empty trimmed query only shows a prompt toast and
 * leaves the spinner as it is. Any other query turns the spinner on and starts a search.
 */
package com.belrenia.bealinks.ui.search;

import android.text.TextUtils;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

class GroupFindRefreshRunnable implements Runnable {
    final SearchMoreGroupFindActivity activity;
    final SwipyRefreshLayoutDirection direction;

    GroupFindRefreshRunnable(SearchMoreGroupFindActivity activity, SwipyRefreshLayoutDirection direction) {
        this.activity = activity;
        this.direction = direction;
    }

    @Override
    public void run() {
        String search = activity.searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(search)) {
            AppUtils.showToast(activity.getString(R.string.input_search_group_find_content));
        } else {
            activity.refreshLayout.setRefreshing(true);
            // A top swipe restarts from the first result. Any other direction appends to the rows
            // already held.
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                activity.startSearch(search, true);
            } else {
                activity.startSearch(search, false);
            }
        }
    }
}
