/*
 * Handles the server reply to the room-join request built in joinRoom. When Result.defaultParser
 * accepts the reply, the room is stored as a Friend entry flagged as a room and a cardcast-update
 * broadcast is sent. The core service is then asked to join the room, with the user's offline time
 * as since, and OpenRoomChatTask is posted to open the chat.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.bean.message.MucRoom;
import com.belrenia.bealinks.broadcast.BroadcastActions;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DateFormatUtils;
import com.belrenia.bealinks.volley.ArrayResult;
import com.belrenia.bealinks.volley.Result;
import com.belrenia.bealinks.volley.StringJsonArrayRequest;

class RoomJoinListener implements StringJsonArrayRequest.Listener<Void> {
    final GroupFindEventController controller;
    final String userId;
    final MucRoom room;

    RoomJoinListener(GroupFindEventController controller, String userId, MucRoom room) {this.controller=controller;this.userId=userId;this.room=room; }

    @Override
    public void onResponse(ArrayResult<Void> voidArrayResult) {
        if (Result.defaultParser(AppUtils.getApp(), voidArrayResult, true)) {
            Friend friend = new Friend();
            friend.setOwnerId(userId);
            friend.setUserId(room.getJid());
            friend.setNickName(room.getName());
            friend.setDescription(room.getDesc() == null ? "" : room.getDesc());
            friend.setRoomFlag(1);
            friend.setStatus(2);
            friend.setRoomId(room.getId());
            friend.setRoomCreateUserId(room.getUserId());
            friend.setTimeSend(DateFormatUtils.currentTimeSeconds());
            // This stored entry is what lets openGroupChat find the room through
            // FriendDao.getFriend next time and open the chat without joining again.
            FriendDao.getInstance().createOrUpdateFriend(friend);
            BroadcastActions.sendCardcastUpdate(AppUtils.getApp());
            int since = (int) AppUtils.getApp().currentUser.getOfflineTime();
            controller.activity.getCoreService().sendRoomCommand(room.getJid(), AppUtils.getApp().currentUser.getNickName(), since);
            AppUtils.runOnMainThread(new OpenRoomChatTask(this));
        }
    }
}
