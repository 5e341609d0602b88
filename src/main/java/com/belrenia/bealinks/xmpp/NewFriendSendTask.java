/*
 * Sends a friend-related message to one user as a Smack chat message, with the message's JSON as
 * body, its own packet id and a delivery receipt request. The outcome goes to
 * ListenerManager.notifyNewFriendRequest: 0 once sendMessage returns, 2 when the connection is
 * down.
 */
package com.belrenia.bealinks.xmpp;

import com.belrenia.bealinks.bean.message.NewFriendMessage;
import com.belrenia.bealinks.listener.ListenerManager;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;

class NewFriendSendTask implements Runnable {
	final XmppMessageProcessor owner;
	final String toUserId;
	final NewFriendMessage message;

	NewFriendSendTask(XmppMessageProcessor owner, String toUserId, NewFriendMessage message) {
		this.owner = owner;
		this.toUserId = toUserId;
		this.message = message;
	}

	@Override
	public void run() {
		Chat chat = owner.getOrCreateChat(toUserId);
		try {
			Message packet = new Message();
			packet.setType(Message.Type.chat);
			packet.setBody(message.toJsonString());
			// Using the message's packet id lets the returned delivery receipt be matched to this
			// message.
			packet.setPacketID(message.getPacketId());
			DeliveryReceiptManager.addDeliveryReceiptRequest(packet);
			chat.sendMessage(packet);
			ListenerManager.getInstance().notifyNewFriendRequest(toUserId, message, 0);
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
			ListenerManager.getInstance().notifyNewFriendRequest(toUserId, message, 2);
		}
	}

}
