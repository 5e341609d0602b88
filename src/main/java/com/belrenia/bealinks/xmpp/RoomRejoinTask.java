/*
 * Runnable that rejoins every room saved for the chat manager's owner by sending each room a room
 * command with the user's offline time.
 */
package com.belrenia.bealinks.xmpp;

import android.text.TextUtils;

import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

class RoomRejoinTask implements Runnable {
	final XMucChatManager chatManager;
	
	RoomRejoinTask(XMucChatManager chatManager) {
		this.chatManager = chatManager;
	}

	@Override
	public void run() {
        // 遍历房间，重新加入.
		long offlinetime = AppUtils.getApp().currentUser.getOfflineTime();
        List<Friend> rooms = FriendDao.getInstance().getAllRooms(chatManager.ownerId);
        if (rooms != null) {
            for (int i = 0; i < rooms.size(); i++) {
                String roomJid = rooms.get(i).getUserId();//房间Jid
                String fromUserId = rooms.get(i).getRoomMyNickName();
                // A room with no stored nickname of its own falls back to the manager's nickName;
                // a null room list sends nothing.
                if(TextUtils.isEmpty(fromUserId)){
                	fromUserId = chatManager.nickName;
                }
                chatManager.sendRoomCommand(roomJid, fromUserId, (int) offlinetime);
            }
        }		
	}

}
