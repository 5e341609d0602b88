/*
 * Opens the options dialog for a long-pressed friend row, except for the fixed entries that
 * FriendItemClickListener sends to their own screens.
 */
package com.belrenia.bealinks.ui.cardcast;

import android.view.View;
import android.widget.AdapterView;

import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.sortlist.SortModel;

class FriendItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final FriendFragment fragment;

    FriendItemLongClickListener(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Like the click listener, the row id is used as the index into friendEntries.
        SortModel<Friend> item = fragment.friendEntries.get((int) id);
        boolean found = false;
        if (item != null && item.getData() != null) {
            String userId = item.getData().getUserId();
            // Kept in step with the id checks in FriendItemClickListener; an id added there should
            // also be listed here.
            if (!userId.equals("10001") && !userId.equals("8888") && !userId.equals("10006") && !userId.equals("10007") && !userId.equals("10008") && !userId.equals("10009") && !userId.equals("10010")) {
                fragment.showFriendOptions(item);
                found = true;
            }
        }

        // False for fixed entries and for rows with null data, which leaves the long press
        // unconsumed for the list.
        return found;
    }
}
