/*
 * Runnable that hands one saved chat message to XMucChatManager.sendSavedMessage, with the tag and
 * target JID captured at construction.
 */
package com.belrenia.bealinks.xmpp;

import com.belrenia.bealinks.bean.message.ChatMessage;

/**
 * 发送消息
 *
 */
class SendMessageTask implements Runnable {
	final XMucChatManager chatManager;
    final String tag;
    final String toJid;
    final ChatMessage message;
    
    SendMessageTask(XMucChatManager chatManager, String tag, String toJid, ChatMessage message){
    	this.chatManager = chatManager;
    	this.tag = tag;
    	this.toJid = toJid;
    	this.message = message;
    }

	@Override
	public void run() {
		// ownerId is read when the task runs, not when the task was created.
		chatManager.sendSavedMessage(chatManager.ownerId, tag, toJid, message);
	}

}
