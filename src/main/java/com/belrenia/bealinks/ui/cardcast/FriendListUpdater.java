/*
 * Rebuilds the fragment's friend list from a freshly loaded list and is posted through the
 * fragment's handler by FriendLoader. Each friend is wrapped in a SortModel, given sort keys, and
 * sorted; then the special entries are appended, the adapter is invalidated and the refresh
 * indicator stops.
 */
package com.belrenia.bealinks.ui.cardcast;

import com.belrenia.bealinks.sortlist.SortModel;

import java.util.Collections;
import java.util.List;

class FriendListUpdater implements Runnable {
    final FriendLoader loader;
    /**
     * Raw list of friends from the database query; it may be null.
     */
    final List friends;

    FriendListUpdater(FriendLoader loader, List friends) {
        this.loader = loader;
        this.friends = friends;
    }

    @Override
    public void run() {
        // Counts are cleared together with the entries, because computeSortKeys increments them
        // again.
        loader.fragment.friendEntries.clear();
        loader.fragment.sideBar.clearCounts();

        // With a null or empty list, the rebuilt list holds only the special entries.
        if (friends != null && friends.size() > 0) {
            for (int i = 0; i < friends.size(); ++i) {
                SortModel sortModel = new SortModel();
                sortModel.setData(friends.get(i));
                FriendFragment.computeSortKeys(loader.fragment, sortModel);
                loader.fragment.friendEntries.add(sortModel);
            }

            // Sorting happens before addSpecialEntries, so this sort never reorders those entries.
            Collections.sort(loader.fragment.friendEntries, loader.fragment.sortHelper);
        }

        loader.fragment.addSpecialEntries();
        // Invalidated rather than changed, so the list view rebuilds its rows from scratch.
        loader.fragment.adapter.notifyDataSetInvalidated();
        loader.fragment.refreshLayout.setRefreshing(false);
    }
}
