/*
 * Callback contract for XMPP connection state; MessageHandler calls it for connect,
 * authentication, clean disconnect and error events.
 */
package com.example.smackdemo.xmpp;

import org.jivesoftware.smack.XMPPConnection;

/**
 * 处理连接情况的回调接口
 * 
 */
public abstract interface ConnectionCallback {
	public abstract void onAuthenticated(XMPPConnection connection);

	public abstract void onConnected(XMPPConnection connection);

	public abstract void onConnectionError(Exception exception);

	public abstract void onDisconnected();

}
