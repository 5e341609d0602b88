/*
 * Positive-button handler of FriendFragment's delete confirmation: it sends the status change for
 * the item, then removes the item's new-friend record.
 */
package com.belrenia.bealinks.ui.cardcast;

import android.content.DialogInterface;

import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.db.dao.NewFriendDao;
import com.belrenia.bealinks.sortlist.SortModel;

class DeleteFriendClickListener implements DialogInterface.OnClickListener {
    final FriendFragment fragment;
    final SortModel item;

    DeleteFriendClickListener(FriendFragment fragment, SortModel item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Status 1 is nonzero, so setBlacklistState posts to blacklistOffUrl and passes 1 on to
        // DeleteFriendListener.
        FriendFragment.setBlacklistState(fragment, item, 1);
        // Runs as soon as the request is queued, not after its reply, so the local record is
        // removed even if the request later fails.
        NewFriendDao.getInstance().deleteNewFriendById(((Friend) item.getData()).getUserId());
    }
}
