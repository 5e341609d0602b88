package com.belrenia.bealinks.xmpp;

/**
 * Connects and logs in with the session's current user id and password.
 */
class SessionLoginTask implements Runnable {

	final XmppSession session;

	SessionLoginTask(XmppSession session) {
		this.session = session;
	}

	@Override
	public void run() {
		// The user id and password are read when this runs, not when it is posted.
		session.connectAndLogin();
	}
}
