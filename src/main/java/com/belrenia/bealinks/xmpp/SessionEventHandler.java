package com.belrenia.bealinks.xmpp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.jivesoftware.smack.XMPPConnection;

/**
 * Hands the session's connection events to its ConnectionCallback on the main thread: what 1
 * connected and 2 authenticated with the connection in obj, 3 closed, 4 error with the Exception
 * in obj, 5 logging in or reconnecting.
 */
class SessionEventHandler extends Handler {

	final XmppSession session;

	SessionEventHandler(XmppSession session) {
		// Bound to the main looper whatever thread creates it, so callbacks always run on the main
		// thread.
		super(Looper.getMainLooper());
		this.session = session;
	}

	@Override
	public void handleMessage(Message msg) {
		// A released session reports nothing more.
		if (session.released) {
			return;
		}
		// Unknown what values are ignored.
		if (msg.what == 1) {
			session.callback.onConnected((XMPPConnection) msg.obj);
		} else if (msg.what == 2) {
			session.callback.onAuthenticated((XMPPConnection) msg.obj);
		} else if (msg.what == 3) {
			session.callback.onDisconnected();
		} else if (msg.what == 4) {
			session.callback.onError((Exception) msg.obj);
		} else if (msg.what == 5) {
			session.callback.onReconnecting();
		}
	}
}
