/*
 * Opens a file message only when its stored path is non-empty and the file exists on disk;
 * otherwise the tap does nothing and the read state is left as it is. When the file does open, an
 * incoming unread message is first marked read in memory, in ChatMessageDao and by hiding its
 * unread dot, and then ChatContentView.openFileMessage takes over.
 */
package com.belrenia.bealinks.view;

import android.text.TextUtils;
import android.view.View;

import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.db.dao.ChatMessageDao;

import java.io.File;

class FileMessageClickListener implements View.OnClickListener{
	final ChatContentView.ChatContentAdapter adapter;
	final ChatMessage message;
    final ChatContentView.MessageViewHolder holder;

	FileMessageClickListener(ChatContentView.ChatContentAdapter adapter,ChatMessage message,ChatContentView.MessageViewHolder holder){
		this.adapter = adapter;
		this.message = message;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		String path = message.getFilePath();
		final boolean isFileExist = !TextUtils.isEmpty(path) && new File(path).exists();
		if (isFileExist) {
			if (!message.isMySend()&&!message.isRead()) {
				message.setRead(true);
				ChatMessageDao.getInstance().updateMessageReadState(adapter.chatContentView.myId, adapter.chatContentView.friendId, message.get_id(), true);
				if (holder.unreadDot != null)
					holder.unreadDot.setVisibility(View.GONE);
			}
			adapter.chatContentView.openFileMessage(holder, message);
		} 
	}
	
}
