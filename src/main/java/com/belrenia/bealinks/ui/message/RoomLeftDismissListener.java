package com.belrenia.bealinks.ui.message;

import android.content.DialogInterface;
import android.content.Intent;

import com.belrenia.bealinks.broadcast.BroadcastActions;
import com.belrenia.bealinks.broadcast.FriendChangeBroadcaster;
import com.belrenia.bealinks.db.dao.ChatMessageDao;

/**
 * Runs when the progress dialog of leaving or dissolving a room closes. When the request went through
 * (the user is no longer among the members) the room's chat is cleared, the lists are told, and
 * the chat and this screen close; after a failure nothing happens.
 */
class RoomLeftDismissListener implements DialogInterface.OnDismissListener {
    final RoomInfoActivity activity;

    RoomLeftDismissListener(RoomInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismiss also fires after a failed or cancelled request, so membership decides here, not
        // the dialog.
        if (!activity.hasLeft()) {
            return;
        }
        // The chat is cleared before anyone is told, so lists rebuilt on these broadcasts find no
        // messages of the room.
        ChatMessageDao.getInstance().deleteMessageTable(activity.loginUserId, activity.roomJid);
        FriendChangeBroadcaster.sendMsgUiUpdate(activity);
        BroadcastActions.sendCardcastUpdate(activity);
        activity.sendBroadcast(new Intent("com.belrenia.bealinksupdate_mychatRoom"));
        activity.sendBroadcast(new Intent("com.belrenia.bealinksmuChatFinish"));
        activity.finish();
    }
}
