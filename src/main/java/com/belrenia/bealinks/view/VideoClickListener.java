/*
 * Opens VideoPlayActivity for a video message. An incoming unread message is first marked read in
 * memory, in ChatMessageDao and on its unread dot. The "file_path" extra is the local file when it
 * exists, otherwise the message content.
 */
package com.belrenia.bealinks.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.db.dao.ChatMessageDao;
import com.belrenia.bealinks.ui.tool.VideoPlayActivity;

import java.io.File;

class VideoClickListener implements View.OnClickListener {

	final ChatContentView.ChatContentAdapter adapter;
	final ChatMessage message;
	final ChatContentView.VoiceViewHolder holder;

	VideoClickListener(ChatContentView.ChatContentAdapter adapter,ChatMessage message,ChatContentView.VoiceViewHolder holder){
		this.adapter = adapter;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// 设置已读
		if (!message.isMySend()&&!message.isRead()) {
			message.setRead(true);
			ChatMessageDao.getInstance().updateMessageReadState(adapter.chatContentView.myId, adapter.chatContentView.friendId, message.get_id(), true);
			if (holder.unreadDot != null)
				holder.unreadDot.setVisibility(View.GONE);
		}
		Intent intent = new Intent(adapter.chatContentView.context, VideoPlayActivity.class);
		String path = message.getFilePath();
		// The flag is true when there is no usable local file, either because the path is empty or
		// because the file is missing; in that case the content is passed instead.
		boolean isFileExist = TextUtils.isEmpty(path) || !new File(path).exists();
		if (isFileExist) {
			intent.putExtra("file_path", message.getContent());
		} else {
			intent.putExtra("file_path", path);
		}
		adapter.chatContentView.context.startActivity(intent);
	}
}
