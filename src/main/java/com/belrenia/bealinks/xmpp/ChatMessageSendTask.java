/*
 * Sends one chat message to a user over the owner's Smack chat and reports the outcome through
 * ListenerManager.updateMessageSendState2. The body is the message's JSON, the packet id is the
 * message's own, and a delivery receipt is requested. The state is 0 once sendMessage returns and
 * 2 when the connection is down.
 */
package com.belrenia.bealinks.xmpp;

import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.listener.ListenerManager;
import com.belrenia.bealinks.util.AppLogger;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;

class ChatMessageSendTask implements Runnable {
	final XmppMessageProcessor owner;
	final String toUserId;
	final ChatMessage message;

	ChatMessageSendTask(XmppMessageProcessor owner, String toUserId,
			ChatMessage message) {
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
			// Types 1 through 12 inclusive are serialized with false and every other type with
			// true. For example, type 12 gives false, while type 0 or 13 gives true.
			if (message.getType() >= 1 && message.getType() <= 12) {
				packet.setBody(message.toJsonString(false));
			} else {
				packet.setBody(message.toJsonString(true));
			}

			packet.setPacketID(message.getPacketId());
			DeliveryReceiptManager.addDeliveryReceiptRequest(packet);
			AppLogger.debug("发送一条信息给好友");
			chat.sendMessage(packet);

			ListenerManager.getInstance().updateMessageSendState2(owner.userName, toUserId, message.get_id(),
					0);
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
			ListenerManager.getInstance().updateMessageSendState2(owner.userName, toUserId, message.get_id(),
					2);

		}
	}

}
