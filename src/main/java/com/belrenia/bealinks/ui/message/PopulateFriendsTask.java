/*
 * Rebuilds both lists kept by MessageTranferActivity from recent conversations, skipping user ids
 * 8888 and 10001. filteredList receives every remaining entry, and friendList receives only those
 * that match the current search text. ContactSearchWatcher can then re-filter from filteredList
 * without reloading.
 */
package com.belrenia.bealinks.ui.message;

import android.text.TextUtils;

import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.sortlist.SortModel;

import java.util.List;

class PopulateFriendsTask implements Runnable {
    final LoadNearlyFriendsTask outer;
    final List friends;

    PopulateFriendsTask(LoadNearlyFriendsTask outer, List friends) {
        this.outer = outer;
        this.friends = friends;
    }

    @Override
    public void run() {
        outer.activity.filteredList.clear();
        outer.activity.friendList.clear();
        // The search key is applied here as well, so a reload keeps the filter the user has
        // already typed. For example, the key "LI" keeps only entries whose pinyin, sort letter or
        // display name starts with "LI".
        String key = outer.activity.searchEdit.getText().toString().trim().toUpperCase();
        if (friends != null && friends.size() > 0) {
            for (int i = 0; i < friends.size(); i++) {
                if (!((Friend) friends.get(i)).getUserId().equals("8888")
                        && !((Friend) friends.get(i)).getUserId().equals("10001")) {
                    SortModel sortModel = new SortModel();
                    sortModel.setData(friends.get(i));
                    outer.activity.setSortKeys(sortModel);
                    outer.activity.filteredList.add(sortModel);
                    if (TextUtils.isEmpty(key) || sortModel.getPinyin().startsWith(key)
                            || sortModel.getSortLetter().startsWith(key)
                            || ((Friend) sortModel.getData()).getShowName().startsWith(key)) {
                        outer.activity.friendList.add(sortModel);
                    }
                }
            }
        }
        // Both lists are cleared even when no friends came back, which leaves an empty list with
        // the spinner stopped.
        outer.activity.adapter.notifyDataSetChanged();
        outer.activity.refreshLayout.setRefreshing(false);
    }
}
