package com.belrenia.bealinks.ui.search;

import android.view.View;

import com.belrenia.bealinks.bean.search.SearchUser;

import java.util.List;

/**
 * Merges one batch of users into the activity's dataList and redraws it. It always ends by
 * notifying the adapter and stopping the refresh spinner, even for a null or empty batch.
 */
class UsersUpdateRunnable implements Runnable {
    final SearchMoreUsersActivity activity;
    final boolean reset;
    final List list;

    UsersUpdateRunnable(SearchMoreUsersActivity activity, boolean reset, List list) {
        this.activity = activity;
        this.reset = reset;
        this.list = list;
    }

    @Override
    public void run() {
        // A reset empties the list first, so a top refresh or a new search replaces rows rather
        // than appending.
        if (reset) {
            activity.dataList.clear();
        }
        if (list != null && list.size() > 0) {
            activity.dataList.addAll(list);
        }
        if (activity.dataList == null || activity.dataList.size() == 0) {
            activity.resultListView.setVisibility(View.GONE);
        } else {
            activity.resultListView.setVisibility(View.VISIBLE);
            // Every user, old or new, is stamped with the current searchContent.
            for (SearchUser user : activity.dataList) {
                user.searchContent = activity.searchContent;
            }
        }
        activity.adapter.notifyDataSetChanged();
        activity.refreshLayout.setRefreshing(false);
    }
}
