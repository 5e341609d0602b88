package com.example.smackdemo.xmpp;

import android.os.Handler;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

import java.util.Collection;

/**
 * The demo's XMPP connection. Its connection events reach the handler through
 * XmppConnectionListener; the ReconnectionManager reads its connection listeners.
 */
class XmppClient extends XMPPTCPConnection {

	static final String TAG = XmppClient.class.getSimpleName();

	final Handler handler;

	XmppClient(ConnectionConfiguration config, Handler handler) {
		super(config);
		this.handler = handler;
		addConnectionListener(new XmppConnectionListener(this));
	}

	/**
	 * Smack keeps this protected; the ReconnectionManager tells every listener about its attempts.
	 */
	@Override
	public Collection<ConnectionListener> getConnectionListeners() {
		return super.getConnectionListeners();
	}

	/**
	 * A connection that was logged in logs the same user in again when it connects (the
	 * ReconnectionManager relies on that); a login for another user clears that first.
	 */
	void forgetLogin() {
		wasAuthenticated = false;
	}

	/**
	 * Waits, up to the reply timeout, for the reader threads of streams closed before (they share
	 * this connection's thread name). Smack 4.0 resets its closed flags when it connects again, so a
	 * reader that fails only after that closes the new stream as well.
	 */
	void awaitClosedReaders() throws InterruptedException {
		String name = "Smack Packet Reader (" + getConnectionCounter() + ")";
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (name.equals(thread.getName())) {
				thread.join(getPacketReplyTimeout());
			}
		}
	}
}
