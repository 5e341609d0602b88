/*
 * Reacts to a multi-user-chat invitation. The reason text is parsed as MucRoom JSON, and the room
 * JID's local part is looked up as a friend of owner.userName. If no entry exists, a room entry is
 * saved and a cardcast update is broadcast. The room is then joined through owner.sendRoomCommand.
 */
package com.belrenia.bealinks.xmpp;

import com.alibaba.fastjson.JSON;
import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.bean.message.MucRoom;
import com.belrenia.bealinks.broadcast.BroadcastActions;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.xmpp.util.JidUtils;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.InvitationListener;

class MucInvitationListener implements InvitationListener {
	final XMucChatManager owner;
	
	MucInvitationListener(XMucChatManager owner) {
		this.owner = owner;
	}

	@Override
	public void invitationReceived(XMPPConnection connection, String roomJid,
			String inviter, String reason, String password, Message message) {
		// 得到localpart
		String userId = JidUtils.getLocalPart(roomJid);
		Friend roomer = FriendDao.getInstance().getFriend(
				owner.userName, userId);
		MucRoom room = JSON.parseObject(reason,
				MucRoom.class);
		// If the reason does not parse to a room, nothing happens. Otherwise the join below runs
		// whether or not a stored entry already existed.
		if (room != null) {
			if (roomer == null) {
				// 加入数据库
				roomer = new Friend();
				roomer.setOwnerId(owner.userName);
				roomer.setUserId(userId);
				roomer.setNickName(room.getName());
				roomer.setDescription(room.getDesc());
				roomer.setRoomFlag(1);
				roomer.setStatus(2);
				roomer.setRoomId(room.getId());
				roomer.setRoomCreateUserId(room.getUserId());
				roomer.setTimeSend(room.getTimeSend());
				FriendDao.getInstance()
						.createOrUpdateFriend(roomer);
				// 发送广播
				BroadcastActions
						.sendCardcastUpdate(owner.coreService);
			}
			// The current user's offline time serves as the history count and is narrowed to int,
			// so values above Integer.MAX_VALUE wrap.
			long historyCount = AppUtils.getApp().currentUser
					.getOfflineTime();
			owner.sendRoomCommand(userId, owner.nickName,
					(int)historyCount);
		}
	}

}
