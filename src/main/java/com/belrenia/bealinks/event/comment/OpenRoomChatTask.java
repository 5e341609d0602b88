/*
 * Posted to the main thread after a successful room join. It closes the dialog shown by joinRoom
 * and opens MucChatActivity for the event's room, passing the room jid as userId, the room name as
 * nickName and isGroupChat as true.
 */
package com.belrenia.bealinks.event.comment;

import android.content.Intent;

import com.belrenia.bealinks.ui.message.MucChatActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;

class OpenRoomChatTask implements Runnable {
    final RoomJoinListener listener;

    OpenRoomChatTask(RoomJoinListener listener) {this.listener=listener; }

    @Override
    public void run() {
        ProgressDialogUtil.dismissDialog(listener.controller.progressDialog);
        Intent intent = new Intent(AppUtils.getApp(), MucChatActivity.class);
        intent.putExtra("userId", listener.controller.event.mucRoom.getJid());
        intent.putExtra("nickName", listener.controller.event.mucRoom.getName());
        intent.putExtra("isGroupChat", true);
        AppUtils.startActivity2(intent);
    }
}
