package com.belrenia.bealinks.xmpp;

/**
 * Closes the session's connection; a closed (not dropped) connection is not reconnected.
 */
class SessionDisconnectTask implements Runnable {

	final XmppSession session;

	SessionDisconnectTask(XmppSession session) {
		this.session = session;
	}

	@Override
	public void run() {
		// A clean close is reported through connectionClosed as what 3, not as an error.
		session.closeConnection();
	}
}
