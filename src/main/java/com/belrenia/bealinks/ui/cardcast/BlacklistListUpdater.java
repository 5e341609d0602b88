/*
 * Rebuilds BlacklistActivity's sorted list on the main thread from the Friend rows that
 * BlacklistLoader read in the background.
 */
package com.belrenia.bealinks.ui.cardcast;

import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.sortlist.SortModel;

import java.util.Collections;
import java.util.List;

class BlacklistListUpdater implements Runnable {
    final BlacklistLoader owner;
    final List friends;

    BlacklistListUpdater(BlacklistLoader owner, List friends) {
        this.owner = owner;
        this.friends = friends;
    }

    @Override
    public void run() {
        // Clearing the list and sidebar counts first means a null or empty result shows an empty
        // list rather than stale rows.
        owner.activity.friends.clear();
        owner.activity.sideBar.clearCounts();
        if (friends != null && friends.size() > 0) {
            SortModel sortModel;
            for (int i = 0; i < friends.size(); i++) {
                sortModel = new SortModel<Friend>();
                sortModel.setData(friends.get(i));
                // fillSortFields must run before the sort, because the comparator and the sidebar
                // read the fields it fills.
                owner.activity.fillSortFields(sortModel);
                owner.activity.friends.add(sortModel);
            }
            Collections.sort(owner.activity.friends, owner.activity.sortedFriends);
        }

        owner.activity.adapter.notifyDataSetInvalidated();
        // Stops the pull-to-refresh spinner whether or not any rows came back.
        owner.activity.refreshLayout.setRefreshing(false);
    }
}
