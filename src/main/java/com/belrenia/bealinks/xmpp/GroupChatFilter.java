/*
 * Smack packet filter that accepts only Message packets of type groupchat and writes a debug line
 * for each match.
 */
package com.belrenia.bealinks.xmpp;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

import com.belrenia.bealinks.util.AppLogger;

/**
 * 过滤出除了群聊天消息外的数据
 */
class GroupChatFilter implements PacketFilter {
	final XMucChatManager chatManager;

	GroupChatFilter(XMucChatManager chatManager) {
		this.chatManager = chatManager;
	}

	@Override
	public boolean accept(Packet packet) {
		boolean result = false;
		// Presence, IQ, and chat or normal messages fall through with result still false.
		if (packet instanceof org.jivesoftware.smack.packet.Message) {
			Message msg = (Message) packet;
			if (msg.getType() == Message.Type.groupchat) {// 群聊消息
				AppLogger
						.debug("message type is groupchat ,this code in XMucChatManager.java line  359");
				result = true;
			}
		}
		return result;
	}
}
