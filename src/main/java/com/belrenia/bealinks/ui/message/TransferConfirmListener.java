/*
 * Confirm-button handler for forwarding a message. It opens the group chat when isGroup is set and
 * the one-to-one chat otherwise, using the friend and flag captured when the dialog was built; the
 * which argument is ignored.
 */
package com.belrenia.bealinks.ui.message;

import android.content.DialogInterface;

import com.belrenia.bealinks.bean.Friend;

class TransferConfirmListener implements DialogInterface.OnClickListener {
    final MessageTranferActivity activity;
    final boolean isGroup;
    final Friend friend;

    TransferConfirmListener(MessageTranferActivity activity, boolean isGroup, Friend friend) {
        this.activity = activity;
        this.isGroup = isGroup;
        this.friend = friend;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (isGroup) {
            activity.openMucChat(friend);
        } else {
            activity.openChat(friend);
        }
    }
}
