/*
 * ConnectionCallback used by SkXmppService that only logs each connection event, all at error
 * level under the service's tag, and changes no state.
 */
package com.example.smackdemo.xmpp;

import android.util.Log;

import org.jivesoftware.smack.XMPPConnection;

class LoggingConnectionCallback implements ConnectionCallback {

	final SkXmppService service;

	LoggingConnectionCallback(SkXmppService service) {
		this.service = service;
	}

	// 连接异常断开
	@Override
	public void onConnectionError(Exception e) {
		Log.e(SkXmppService.TAG, "连接异常断开");

	}

	// 连接断开
	@Override
	public void onDisconnected() {
		Log.e(SkXmppService.TAG, "连接断开");

	}

	@Override
	public void onConnected(XMPPConnection connection) {
		Log.e(SkXmppService.TAG, "Xmpp已经连接");

	}

	@Override
	public void onAuthenticated(XMPPConnection connection) {
		Log.e(SkXmppService.TAG, "Xmpp已经认证");

	}

}
