/*
 * Handles a successful clear-members response. It dismisses the dialog, empties the activity's
 * member list, refreshes the adapter and deletes the login user's friend record for the room's
 * jid, if one exists.
 */
package com.belrenia.bealinks.ui.message;

import android.app.ProgressDialog;

import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.volley.ObjectResult;
import com.belrenia.bealinks.volley.Result;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

class RoomInfoClearMembersListener implements StringJsonObjectRequest.Listener<Void> {
    final RoomInfoActivity activity;
    final ProgressDialog progressDialog;

    RoomInfoClearMembersListener(RoomInfoActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResponse(ObjectResult<Void> response) {
        // The dialog is dismissed before the parser check, so it closes on both success and
        // failure.
        ProgressDialogUtil.dismissDialog(this.progressDialog);
        if (Result.defaultParser(this.activity.context, response, true)) {
            this.activity.members.clear();
            this.activity.memberAdapter.notifyDataSetInvalidated();
            // The room's jid is used as the friend id in this lookup.
            Friend friend = FriendDao.getInstance().getFriend(this.activity.loginUserId, this.activity.room.getJid());
            if (friend != null) {
                FriendDao.getInstance().deleteFriend(this.activity.loginUserId, friend.getUserId());
            }
        }
    }
}
