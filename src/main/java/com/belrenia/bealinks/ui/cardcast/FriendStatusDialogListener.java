/*
 * Handles a click in the blacklist confirmation dialog: the blacklist request for the row is sent
 * only when the friend's status is 1 or 2; with any other status the dialog closes and nothing is
 * sent.
 */
package com.belrenia.bealinks.ui.cardcast;

import android.content.DialogInterface;

import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.sortlist.SortModel;

class FriendStatusDialogListener implements DialogInterface.OnClickListener {
    final FriendFragment fragment;
    final Friend friend;
    final SortModel item;

    FriendStatusDialogListener(FriendFragment fragment, Friend friend, SortModel item) {
        this.fragment = fragment;
        this.friend = friend;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (friend.getStatus() != -1 && (friend.getStatus() == 1 || friend.getStatus() == 2)) {
            fragment.sendBlacklistRequest(item);
        }
    }
}
