/*
 * Handles a swipe on the party results. An empty trimmed query only shows a prompt toast. Any
 * other query turns the spinner on and starts a search.
 */
package com.belrenia.bealinks.ui.search;

import android.text.TextUtils;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

class PartyRefreshRunnable implements Runnable {
    final SearchMorePartyActivity activity;
    final SwipyRefreshLayoutDirection direction;

    PartyRefreshRunnable(SearchMorePartyActivity activity, SwipyRefreshLayoutDirection direction) {
        this.activity = activity;
        this.direction = direction;
    }

    @Override
    public void run() {
        String search = activity.searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(search)) {
            AppUtils.showToast(activity.getString(R.string.please_input_evnent_name));
        } else {
            activity.refreshLayout.setRefreshing(true);
            // A top swipe restarts from the first result. Any other direction appends after the
            // parties already held.
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                activity.startSearch(search, true);
            } else {
                activity.startSearch(search, false);
            }
        }
    }
}
