/*
 * Handles a tap on a downloadable file message. An incoming unread message is first marked read in
 * memory, in ChatMessageDao and on its unread dot. An incoming file then opens from the music
 * directory if it is there and flagged as downloaded; otherwise a download of the message content
 * into that directory starts. An own message opens its stored path.
 */
package com.belrenia.bealinks.view;

import android.view.View;

import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.constants.AppConstants;
import com.belrenia.bealinks.db.dao.ChatMessageDao;
import com.belrenia.bealinks.downloader.DownloadManager;

import java.io.File;

class FileDownloadClickListener implements View.OnClickListener{
	final ChatContentView.ChatContentAdapter adapter;
	final ChatMessage message;
    final ChatContentView.ImageViewHolder holder;

    FileDownloadClickListener(ChatContentView.ChatContentAdapter adapter, ChatMessage message, ChatContentView.ImageViewHolder holder){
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
			if(holder.unreadDot != null)
				holder.unreadDot.setVisibility(View.GONE);
		}
		String path = message.getFilePath();

		if (!message.isMySend()) {
			// Only the last name segment is kept, so the target sits directly in
			// AppConstants.musicDirectory. An empty, "." or ".." name ends the tap here, after the
			// read mark has already been saved.
			String fileName = new File(message.getFileName()).getName();
			if (fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
				return;
			}
			File target = new File(AppConstants.musicDirectory, fileName);
			if (target.exists() && message.isDownload()) {
				message.setFilePath(target.getPath());
				message.setDownload(true);
				ChatMessageDao.getInstance().updateMessageDownloadState(adapter.chatContentView.myId, adapter.chatContentView.friendId, message.get_id(), true,target.getPath());
				// The list is refreshed after the path and download state are saved, so the row
				// shows them before the file opens.
				adapter.chatContentView.adapter.notifyDataSetChanged();
				adapter.chatContentView.openFile(target.getPath());
			} else {
				// 下载文件
				try {
                    // The message content is the download source. Progress goes to the holder's
                    // progress view and completion to a FileDownloadListener for this message; the
                    // file is saved under fileName.
                    DownloadManager.getInstance().download(message.getContent(), holder.progressView, adapter.chatContentView.new FileDownloadListener(message), fileName);
				}catch (Exception e){

				}
			}
		}else{
			adapter.chatContentView.openFile(path);
		}

	}
}
