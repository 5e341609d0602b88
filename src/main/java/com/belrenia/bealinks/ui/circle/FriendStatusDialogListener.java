/*
 * Routes a confirmed blacklist dialog by the friend's current status: -1 calls
 * removeFromBlacklist, 1 or 2 calls addToBlacklist, and any other status, such as 0, does nothing.
 * The pressed button index is not checked.
 */
package com.belrenia.bealinks.ui.circle;

import android.content.DialogInterface;

import com.belrenia.bealinks.bean.Friend;

/**
 * 描述: 黑名单对话框监听器
 */
class FriendStatusDialogListener implements DialogInterface.OnClickListener {
    final BasicInfoActivity activity;
    final Friend friend;

    FriendStatusDialogListener(BasicInfoActivity activity, Friend friend) {
        this.activity = activity;
        this.friend = friend;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (friend.getStatus() == -1) {
            activity.removeFromBlacklist(friend);
        } else if (friend.getStatus() == 1
                || friend.getStatus() == 2) {
            activity.addToBlacklist(friend);
        }
    }
}
