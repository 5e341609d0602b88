/*
 * Handles a successful room-join reply. It saves the room locally as a Friend row, then opens the
 * room's group chat. The progress dialog is hidden whatever the parser decides.
 */
package com.belrenia.bealinks.ui.cardcast;

import android.app.ProgressDialog;

import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.bean.message.MucRoom;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DateFormatUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.volley.ArrayResult;
import com.belrenia.bealinks.volley.Result;
import com.belrenia.bealinks.volley.StringJsonArrayRequest;

class RoomJoinListener implements StringJsonArrayRequest.Listener<Void> {
    final MyChatRoomActivity activity;
    final String ownerId;
    final MucRoom room;
    final ProgressDialog dialog;

    RoomJoinListener(MyChatRoomActivity activity, String ownerId, MucRoom room, ProgressDialog dialog) {
        this.activity = activity;
        this.ownerId = ownerId;
        this.room = room;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(ArrayResult<Void> response) {
        if (Result.defaultParser(AppUtils.getApp(), response, true)) {
            // The room is stored as a Friend keyed by ownerId and the room jid, the same pair
            // RoomItemClickListener looks up. When ownerId is the current user, a later tap on the
            // room therefore opens the chat directly.
            Friend friend = new Friend();
            friend.setOwnerId(ownerId);
            friend.setUserId(room.getJid());
            friend.setNickName(room.getName());
            friend.setDescription(room.getDesc());
            friend.setRoomFlag(1);
            friend.setRoomId(room.getId());
            friend.setRoomCreateUserId(room.getUserId());
            // timeSend is stored in seconds, not milliseconds.
            friend.setTimeSend(DateFormatUtils.currentTimeSeconds());
            friend.setStatus(2);
            FriendDao.getInstance().createOrUpdateFriend(friend);
            activity.openGroupChat(room.getJid(), room.getName());
        }
        // Sits outside the success check, so the dialog also goes away when the reply is rejected.
        ProgressDialogUtil.dismissDialog(dialog);
    }
}
