/*
 * A Smack chat listener that passes an incoming message to owner.handleIncomingMessage with false,
 * but only when the message is addressed to the owner's own user name.
 */
package com.belrenia.bealinks.xmpp;

import android.text.TextUtils;

import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.xmpp.util.JidUtils;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;

class IncomingMessageListener implements MessageListener {
	final XmppMessageProcessor owner;

	IncomingMessageListener(XmppMessageProcessor owner) {
		this.owner = owner;
	}

	@Override
	public void processMessage(Chat chat, Message message) {
		String from = message.getFrom();
		String to = message.getTo();
		AppLogger.debug("messgecontent--->"+message.toString());
		if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(to)) {
			// Both sender and recipient must be non-empty and have a local part before parseName
			// runs. A message whose recipient local part differs from owner.userName is dropped
			// after logging.
			if (JidUtils.hasLocalPart(from) && JidUtils.hasLocalPart(to)
					&& StringUtils.parseName(to).equals(owner.userName)) {
				AppLogger.debug("MessageListener收到一条消息");
				owner.handleIncomingMessage(message, false);
			}
		}
	}
}
