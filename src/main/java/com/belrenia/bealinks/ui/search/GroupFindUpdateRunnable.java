/*
 * Merges one batch of group-find rows into the activity's list and redraws it. It always ends by
 * notifying the adapter and stopping the refresh spinner, even for a null or empty batch.
 */
package com.belrenia.bealinks.ui.search;

import android.view.View;

import com.belrenia.bealinks.bean.groupFind.GroupFindBean;

import java.util.List;

class GroupFindUpdateRunnable implements Runnable {
    final SearchMoreGroupFindActivity activity;
    final boolean reset;
    final List list;

    GroupFindUpdateRunnable(SearchMoreGroupFindActivity activity, boolean reset, List list) {
        this.activity = activity;
        this.reset = reset;
        this.list = list;
    }

    @Override
    public void run() {
        // A reset empties the list first, so a top refresh replaces rows instead of appending. A
        // reset with a null batch leaves the list empty and hidden.
        if (reset) {
            activity.groupFindList.clear();
        }
        if (list != null && list.size() > 0) {
            activity.groupFindList.addAll(list);
        }
        if (activity.groupFindList == null || activity.groupFindList.size() == 0) {
            activity.listView.setVisibility(View.GONE);
        } else {
            activity.listView.setVisibility(View.VISIBLE);
            // Every row is stamped with the current searchContent, including rows kept from
            // earlier batches.
            for (GroupFindBean groupFindObj : activity.groupFindList) {
                groupFindObj.searchContent = activity.searchContent;
            }
        }
        activity.adapter.notifyDataSetChanged();
        activity.refreshLayout.setRefreshing(false);
    }
}
