/*
 * Handles the server response after a group room is created. On success it stores the room as a
 * Friend row under the chat manager's owner and broadcasts a contact update. It then joins the
 * room by sending a room command with the manager's nickname and the user's offline time.
 */
package com.belrenia.bealinks.xmpp;

import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.bean.message.MucRoom;
import com.belrenia.bealinks.broadcast.BroadcastActions;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DateFormatUtils;
import com.belrenia.bealinks.volley.ArrayResult;
import com.belrenia.bealinks.volley.Result;
import com.belrenia.bealinks.volley.StringJsonArrayRequest;

class MucRoomCreatedListener implements StringJsonArrayRequest.Listener<Void> {
    final XMucChatManager chatManager;
    final MucRoom room;

    MucRoomCreatedListener(XMucChatManager chatManager, MucRoom room) {
        this.chatManager = chatManager;
        this.room = room;
    }

    @Override
    public void onResponse(ArrayResult<Void> response) {
        // defaultParser decides success; when it returns false, nothing is saved and no join
        // command is sent.
        if (Result.defaultParser(AppUtils.getApp(), response, true)) {
            Friend rf = new Friend();

            rf.setOwnerId(this.chatManager.ownerId);
            rf.setUserId(this.room.getJid());// 房间的Jid
            rf.setNickName(this.room.getName());// 房间名字
            rf.setDescription(this.room.getDesc() == null ? "" : this.room
                    .getDesc());// 房间描述
            // Every newly created room is stored with room flag 1 and status 2, and its send time
            // is the current time in seconds.
            rf.setRoomFlag(1);
            rf.setStatus(2);
            rf.setRoomId(this.room.getId());// 房间ID
            rf.setRoomCreateUserId(this.room.getUserId());// 房间的RoomUserId
            rf.setTimeSend(DateFormatUtils.currentTimeSeconds());
            // 保存房间
            FriendDao.getInstance().createOrUpdateFriend(rf);
            BroadcastActions.sendCardcastUpdate(AppUtils.getApp());// 发个广播

            AppLogger.debug("新建了一个群聊：" + this.room.getJid() + "   房间名字："
                    + this.room.getName() + " 房间ID;" + this.room.getId());

            // 然后马上加入ROOM
            long offlinetime = AppUtils.getApp().currentUser.getOfflineTime();
            // The long offline time is narrowed to int for sendRoomCommand.
            chatManager.sendRoomCommand(this.room.getJid(),
                    this.chatManager.nickName, (int) offlinetime);
        }
    }
}
