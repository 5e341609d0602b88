/*
 * Handler that turns numeric messages into ConnectionCallback calls on the thread that owns its
 * Looper: 1 means connected, 2 authenticated, 3 disconnected and 4 error. Messages 1 and 2 carry
 * the XMPPConnection in obj, and 4 carries the Exception; any other code is dropped.
 */
package com.example.smackdemo.xmpp;

import android.os.Handler;
import android.os.Message;

import org.jivesoftware.smack.XMPPConnection;

class MessageHandler extends Handler {

	final ConnectionManager manager;

	MessageHandler(ConnectionManager connectionManager) {
		this.manager = connectionManager;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// 连接Xmpp成功
			XMPPConnection connection = (XMPPConnection) msg.obj;
			// The callback may be null, and then the event is dropped.
			if (manager.callback != null) {
				manager.callback.onConnected(connection);
			}

		} else if (msg.what == 2) {
			// 认证成功
			XMPPConnection connection = (XMPPConnection) msg.obj;
			if (manager.callback != null) {
				manager.callback.onAuthenticated(connection);
			}

		} else if (msg.what == 3) {
			// 连接断开
			if (manager.callback != null) {
				manager.callback.onDisconnected();
			}

		} else if (msg.what == 4) {
			// 连接异常断开
			if (manager.callback != null) {
				Exception e = (Exception) msg.obj;
				manager.callback.onConnectionError(e);
			}
		}
	}
}
