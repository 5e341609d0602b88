package com.belrenia.bealinks.listener.callback;

import com.belrenia.bealinks.bean.message.ChatMessage;

/**
 * Called when a message arrives
 */
public interface ChatListener {

	/**
	 * The boolean return reports to the caller whether the message was handled.
	 */
	public boolean onMessage(String fromId, ChatMessage message, boolean isSelfMsg);

	/**
	 * @param status 连接状态
	 * @param reason 状态变化的原因
	 */
	public void onStatusChanged(final int status, final int reason);

}
