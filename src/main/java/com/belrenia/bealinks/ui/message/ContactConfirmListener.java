/*
 * Dialog button handler that forwards to the chat with the friend captured at construction. The
 * which argument is ignored, so any button that reaches this listener forwards.
 */
package com.belrenia.bealinks.ui.message;

import android.content.DialogInterface;

import com.belrenia.bealinks.bean.Friend;

class ContactConfirmListener implements DialogInterface.OnClickListener {
    final MsgTransferContactsActivity activity;
    final Friend friend;

    ContactConfirmListener(MsgTransferContactsActivity activity, Friend friend) {
        this.activity = activity;
        this.friend = friend;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.forwardToChat(friend);
    }
}
