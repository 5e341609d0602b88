package com.belrenia.bealinks.xmpp;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.offline.OfflineMessageManager;

/**
 * Runs the offline message retrieval (XEP-0013) when the server offers it; OfflineMessageTask then
 * tells the session. A server without it keeps offline messages until the initial presence, so the
 * session is told at once.
 */
class SessionActivateTask implements Runnable {

	final XmppSession session;

	SessionActivateTask(XmppSession session) {
		this.session = session;
	}

	@Override
	public void run() {
		boolean flexible = false;
		try {
			// A failed feature query counts as no support, so the session is still told.
			flexible = new OfflineMessageManager(session.connection).supportsFlexibleRetrieval();
		} catch (SmackException.NoResponseException e) {
			e.printStackTrace();
		} catch (XMPPException.XMPPErrorException e) {
			e.printStackTrace();
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
			// Disconnected: neither path runs, and the session is not told.
			return;
		}
		if (flexible) {
			new OfflineMessageTask(session).run();
		} else {
			session.onOfflineMessagesHandled();
		}
	}
}
