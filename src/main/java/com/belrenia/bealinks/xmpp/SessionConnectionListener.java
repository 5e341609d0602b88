/*
 * Turns Smack's connection events into messages on the session's handler: what 1 connected and 2
 * authenticated carry the connection, 3 closed, 4 carries the Exception of an error close or
 * failed reconnection, 5 reconnecting. Posting rather than calling keeps callback work off Smack's
 * threads, and the handler drops everything once the session is released.
 */
package com.belrenia.bealinks.xmpp;

import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

import com.belrenia.bealinks.util.AppLogger;

/**
 * Forwards Smack's connection events, which arrive on Smack's threads, to the session's handler.
 */
class SessionConnectionListener extends AbstractConnectionListener {

	final XmppSession session;

	SessionConnectionListener(XmppSession session) {
		this.session = session;
	}

	@Override
	public void connected(XMPPConnection connection) {
		AppLogger.debug("XmppSession connected");
		session.handler.obtainMessage(1, connection).sendToTarget();
	}

	@Override
	public void authenticated(XMPPConnection connection) {
		AppLogger.debug("XmppSession authenticated");
		session.handler.obtainMessage(2, connection).sendToTarget();
	}

	@Override
	public void connectionClosed() {
		AppLogger.debug("XmppSession connectionClosed");
		session.handler.sendEmptyMessage(3);
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		AppLogger.debug("XmppSession connectionClosedOnError");
		session.handler.obtainMessage(4, e).sendToTarget();
	}

	@Override
	public void reconnectingIn(int seconds) {
		session.handler.sendEmptyMessage(5);
	}

	@Override
	public void reconnectionFailed(Exception e) {
		session.handler.obtainMessage(4, e).sendToTarget();
	}
}
