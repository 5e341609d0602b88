/*
 * Rebuilds friendList from the friends passed in by LoadAllFriendsTask. Each friend is wrapped in
 * a SortModel with its sort keys, the list is sorted with the activity's sortHelper, and then the
 * list view and the refresh spinner are updated.
 */
package com.belrenia.bealinks.ui.message;

import com.belrenia.bealinks.sortlist.SortModel;

import java.util.Collections;
import java.util.List;

class PopulateContactsTask implements Runnable {
    final LoadAllFriendsTask outer;
    final List friends;

    PopulateContactsTask(LoadAllFriendsTask outer, List friends) {
        this.outer = outer;
        this.friends = friends;
    }

    @Override
    public void run() {
        outer.activity.friendList.clear();
        // The list and side-bar counts are reset even when friends is null or empty, so an empty
        // load still shows an empty list and stops the spinner.
        outer.activity.sideBar.clearCounts();
        if (friends != null && friends.size() > 0) {
            for (int i = 0; i < friends.size(); i++) {
                SortModel sortModel = new SortModel();
                sortModel.setData(friends.get(i));
                outer.activity.setSortKeys(sortModel);
                outer.activity.friendList.add(sortModel);
            }
            // Sorting happens only after every model has its sort keys set, because sortHelper
            // compares those keys.
            Collections.sort(outer.activity.friendList, outer.activity.sortHelper);
        }
        outer.activity.friendAdapter.notifyDataSetInvalidated();
        outer.activity.refreshLayout.setRefreshing(false);
    }
}
