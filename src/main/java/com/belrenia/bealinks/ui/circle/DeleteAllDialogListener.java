/*
 * Confirms the delete-all dialog by calling BasicInfoActivity.removeFriend with the captured
 * friend and type 1; UnfollowDialogListener makes the same call with 0. The pressed button is
 * ignored.
 */
package com.belrenia.bealinks.ui.circle;

import android.content.DialogInterface;

import com.belrenia.bealinks.bean.Friend;

/**
 * 描述: 删除全部
 */
class DeleteAllDialogListener implements DialogInterface.OnClickListener {
    final BasicInfoActivity activity;
    final Friend friend;

    DeleteAllDialogListener(BasicInfoActivity activity, Friend friend) {
        this.activity = activity;
        this.friend = friend;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.removeFriend(friend, 1);
    }
}
