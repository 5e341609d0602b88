/*
 * Smack connection listener that turns each connection event into a message on XmppClient's
 * handler, so the event is handled on that handler's thread. What 1 means connected and what 2
 * means authenticated, each carrying the connection; what 3 is a normal close with no payload, and
 * what 4 is a close on error carrying the exception.
 */
package com.example.smackdemo.xmpp;

import android.os.Message;
import android.util.Log;

import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

class XmppConnectionListener extends AbstractConnectionListener {
	final XmppClient client;

	XmppConnectionListener(XmppClient xmppClient) {
		super();
		client = xmppClient;
	}

	@Override
	public void connected(XMPPConnection xmppconnection) {
		Log.e(XmppClient.TAG, "Xmpp connected");
		Message message = client.handler.obtainMessage(1);
		message.obj = xmppconnection;
		message.sendToTarget();
	}

	@Override
	public void authenticated(XMPPConnection xmppconnection) {
		Log.e(XmppClient.TAG, "Xmpp authenticated");
		Message message = client.handler.obtainMessage(2);
		message.obj = xmppconnection;
		message.sendToTarget();
	}

	@Override
	public void connectionClosed() {
		Log.e(XmppClient.TAG, "Xmpp connectionClosed");
		client.handler.sendEmptyMessage(3);
	}

	@Override
	public void connectionClosedOnError(Exception exception) {
		Log.e(XmppClient.TAG, "Xmpp connectionClosedOnError");
		Message message = client.handler.obtainMessage(4);
		message.obj = exception;
		message.sendToTarget();
	}
}
