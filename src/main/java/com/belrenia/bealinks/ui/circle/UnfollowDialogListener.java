/*
 * Confirms the unfollow dialog by calling BasicInfoActivity.removeFriend with the captured friend
 * and type 0; DeleteAllDialogListener passes 1 instead. The pressed button is ignored.
 */
package com.belrenia.bealinks.ui.circle;

import android.content.DialogInterface;

import com.belrenia.bealinks.bean.Friend;

/**
 * 描述: 取消关注确认监听器
 */
class UnfollowDialogListener implements DialogInterface.OnClickListener {
    final BasicInfoActivity activity;
    final Friend friend;

    UnfollowDialogListener(BasicInfoActivity activity, Friend friend) {
        this.activity = activity;
        this.friend = friend;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.removeFriend(friend, 0);
    }
}
