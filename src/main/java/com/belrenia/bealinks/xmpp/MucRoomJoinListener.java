/*
 * Handles the server's answer to a room join. If Result.defaultParser accepts it, the room is
 * stored as a friend entry of owner.userName keyed by the room JID, and a cardcast update is
 * broadcast. The room is then joined through the core service using the current user's nickname.
 */
package com.belrenia.bealinks.xmpp;

import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.bean.message.MucRoom;
import com.belrenia.bealinks.broadcast.BroadcastActions;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DateFormatUtils;
import com.belrenia.bealinks.volley.ArrayResult;
import com.belrenia.bealinks.volley.Result;
import com.belrenia.bealinks.volley.StringJsonArrayRequest;

class MucRoomJoinListener implements
		StringJsonArrayRequest.Listener<Void> {
	final XmppMessageProcessor owner;
	final MucRoom room;

	MucRoomJoinListener(XmppMessageProcessor owner, MucRoom room) {
		this.owner = owner;
		this.room = room;
	}

	@Override
	public void onResponse(ArrayResult<Void> response) {
		if (Result.defaultParser(AppUtils.getApp(),
				response, true)) {
			// 加入数据库
			Friend friend = new Friend();
			friend.setOwnerId(owner.userName);
			friend.setUserId(room.getJid());
			friend.setNickName(room.getName());
			friend.setDescription(room.getDesc() == null ? "" : room
					.getDesc());
			friend.setRoomFlag(1);
			friend.setStatus(2);
			friend.setRoomId(room.getId());
			friend.setRoomCreateUserId(room.getUserId());
			// Unlike entries created from an invitation, the send time here is the local clock in
			// seconds rather than a value taken from the room.
			friend.setTimeSend(DateFormatUtils.currentTimeSeconds());
			FriendDao.getInstance().createOrUpdateFriend(friend);
			// 发送广播
			BroadcastActions.sendCardcastUpdate(owner.coreService);

			// 连接room
			int historyCount = (int) (AppUtils.getApp()
					.currentUser.getOfflineTime());
			owner.coreService.sendRoomCommand(room.getJid(),
					AppUtils.getApp()
							.currentUser.getNickName(),
					historyCount);
		}
	}
}
