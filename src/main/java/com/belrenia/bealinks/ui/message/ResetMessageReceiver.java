/*
 * On the update_messagefragment action, removes the conversation with the given roomId from the
 * list and resets its stored record and message table, but only when that conversation is the
 * first visible row.
 */
package com.belrenia.bealinks.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.db.dao.ChatMessageDao;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.sortlist.SortModel;
import com.belrenia.bealinks.util.AppUtils;

class ResetMessageReceiver extends BroadcastReceiver {
	final MessageFragment fragment;

	ResetMessageReceiver(MessageFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.belrenia.bealinksupdate_messagefragment")) {
			// 第一条会话属于该房间时，删除该会话
			String roomId = intent.getStringExtra("roomId");
			// Needs a non-empty roomId and at least one visible row before index 0 is read.
			if (!TextUtils.isEmpty(roomId) && 0 < fragment.visibleItems.size()) {// 集合有值是进去
				Friend friend = fragment.visibleItems.get(0).getData();
				if (friend.getUserId().equals(roomId)) {
					String userID = AppUtils.getApp().currentUser.getUserId();
					SortModel<Friend> roomMsg = fragment.visibleItems.get(0);
					// Removed by reference from both lists, which share the same model, and
					// redrawn before the database changes.
					fragment.visibleItems.remove(roomMsg);
					fragment.allItems.remove(roomMsg);
					fragment.adapter.notifyDataSetChanged();
					// Unlike removeMessage, the stored friend is reset rather than deleted, and no
					// unread-count broadcast is sent.
					FriendDao.getInstance().resetFriendMessage(userID, friend.getUserId());
					ChatMessageDao.getInstance().deleteMessageTable(userID, friend.getUserId());
				}
			}
		}
	}

}
