/*
 * Volley error listener for a group join request; it only writes a debug log line and changes
 * nothing on the chat manager.
 */
package com.belrenia.bealinks.xmpp;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.belrenia.bealinks.util.AppLogger;

class MucJoinErrorListener implements Response.ErrorListener {
	final XMucChatManager chatManager;

	MucJoinErrorListener(XMucChatManager chatManager) {
		this.chatManager = chatManager;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		AppLogger.debug("XMucChatManager 行458  加入群聊失败");
	}

}
