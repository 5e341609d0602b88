/*
 * Handles a successful remove-member response. It dismisses the dialog, removes the member row at
 * the stored position and refreshes the adapter. If the removed user is the current user, it also
 * deletes the login user's friend record for the room's jid.
 */
package com.belrenia.bealinks.ui.message;

import android.app.ProgressDialog;

import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.volley.ObjectResult;
import com.belrenia.bealinks.volley.Result;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

class RoomInfoRemoveMemberListener implements StringJsonObjectRequest.Listener<Void> {
    final RoomInfoActivity activity;
    final ProgressDialog progressDialog;
    final int position;
    final String userId;

    RoomInfoRemoveMemberListener(RoomInfoActivity activity, ProgressDialog progressDialog, int i, String str) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.position = i;
        this.userId = str;
    }

    @Override
    public void onResponse(ObjectResult<Void> response) {
        // The dialog closes before the parser check, so it closes on failure too.
        ProgressDialogUtil.dismissDialog(this.progressDialog);
        if (Result.defaultParser(this.activity.context, response, true)) {
            // The position comes from when the request was made, so the list must not have shifted
            // since then for the right row to go.
            this.activity.members.remove(this.position);
            this.activity.memberAdapter.notifyDataSetInvalidated();
            // Only removing yourself drops the room from the local friend records.
            if (AppUtils.getApp().currentUser.getUserId().equals(this.userId)) {
                Friend friend = FriendDao.getInstance().getFriend(this.activity.loginUserId, this.activity.room.getJid());
                if (friend != null) {
                    FriendDao.getInstance().deleteFriend(this.activity.loginUserId, friend.getUserId());
                }
            }
        }
    }
}
