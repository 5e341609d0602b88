/*
 * A Runnable that restarts reverse geocoding of a chat message through
 * owner.reverseGeocodeMessage. The sender is always owner.userName and the recipient is the stored
 * user id.
 */
package com.belrenia.bealinks.xmpp;

import com.belrenia.bealinks.bean.message.ChatMessage;

class RetrySendMessageTask implements Runnable {
	final XmppMessageProcessor owner;
	final String userId;
	final ChatMessage message;

	RetrySendMessageTask(XmppMessageProcessor owner, String userId, ChatMessage message) {
		this.owner = owner;
		this.userId = userId;
		this.message = message;
	}

	@Override
	public void run() {
		owner.reverseGeocodeMessage(owner.userName, userId, message);
	}

}
