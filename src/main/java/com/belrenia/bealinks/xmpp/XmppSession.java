package com.belrenia.bealinks.xmpp;

import android.os.Handler;
import android.text.TextUtils;

import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.util.StringUtils;

/**
 * One XMPP connection to the configured server (getConfig().xmppHost : xmppPort, the host being
 * the service name too). Connecting, logging in and closing run on the shared background pool;
 * connection events reach the ConnectionCallback on the main thread. Initial presence is held back
 * until the offline messages have been handled (activate), and Smack reconnects a dropped
 * connection by itself.
 */
public class XmppSession {

	ConnectionCallback callback;
	SessionConnection connection;
	/**
	 * SessionEventHandler holds this session. release empties its queue, so no message posted
	 * before release reaches the callback.
	 */
	Handler handler = new SessionEventHandler(this);
	private ConnectionListener connectionListener = new SessionConnectionListener(this);
	/** The server host the session was built for; CoreService compares it with the config. */
	private String host;
	private int port;
	String loginUserId;
	String loginPassword;
	/** Set by release; after that no event reaches the callback and no login is attempted. */
	volatile boolean released;

	public XmppSession(CoreService coreService, ConnectionCallback callback) {
		this.callback = callback;
		host = AppUtils.getApp().getConfig().xmppHost;
		port = AppUtils.getApp().getConfig().xmppPort;
		// The host is also the XMPP service name, so the server's JIDs take the host as their
		// domain.
		ConnectionConfiguration config = new ConnectionConfiguration(host, port, host);
		// 本地服务器没有TLS
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		// 离线消息处理完以后再发送上线状态 (onOfflineMessagesHandled)
		config.setSendPresence(false);
		// With reconnection on, Smack may connect and log in again by itself. That is why
		// connectAndLogin checks isConnected and isAuthenticated before each step.
		config.setReconnectionAllowed(true);
		connection = new SessionConnection(config);
		connection.addConnectionListener(connectionListener);
	}

	/**
	 * The server host name, compared by CoreService with the configured xmppHost.
	 */
	public String getUserName() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public XMPPConnection getConnection() {
		return connection;
	}

	public boolean isAuthenticated() {
		return connection != null && connection.isAuthenticated();
	}

	/**
	 * Logs in on the background pool; the result arrives through the callback.
	 */
	public void login(String userId, String password) {
		loginUserId = userId;
		loginPassword = password;
		ThreadPoolHolder.getDefaultPool().execute(new SessionLoginTask(this));
	}

	/**
	 * Runs on the background pool. Already logged in as the same user: nothing to do. Logged in
	 * as another user: the connection is closed and opened again for the requested one.
	 */
	final synchronized void connectAndLogin() {
		// Without a user id there is nothing to log in. After release no login runs, even one
		// already queued on the pool.
		if (released || TextUtils.isEmpty(loginUserId)) {
			return;
		}
		if (connection.isAuthenticated()) {
			// parseName keeps only the local part of the full JID: "1001@host/Smack" gives "1001".
			if (StringUtils.parseName(connection.getUser()).equals(loginUserId)) {
				return;
			}
			closeConnection();
		}
		// This reaches the callback before connect and login block the pool thread.
		handler.sendEmptyMessage(5);// 登录中
		try {
			if (!connection.isConnected()) {
				// Without this, connect would log the previous user in again before the login
				// below runs.
				connection.forgetLogin();
				connection.connect();
			}
			// Smack may have logged in again by itself meanwhile (reconnection).
			if (!connection.isAuthenticated()) {
				connection.login(loginUserId, loginPassword);
			}
		} catch (Exception e) {
			AppLogger.error("XmppSession 登录失败:" + e);
			// A failed login leaves no half-open stream behind, so the next login starts afresh.
			closeConnection();
			// Message 4 carries the exception to the callback.
			handler.obtainMessage(4, e).sendToTarget();
		}
	}

	/**
	 * Called by CoreService once its managers exist: the offline messages are fetched, then the
	 * initial presence goes out.
	 */
	public void activate() {
		ThreadPoolHolder.getDefaultPool().execute(new SessionActivateTask(this));
	}

	/**
	 * Sends the initial presence, after which the server delivers messages to this session.
	 */
	public void onOfflineMessagesHandled() {
		try {
			// If the stream is gone the presence is lost and only printed. The next activate sends
			// it again.
			connection.sendPacket(new Presence(Presence.Type.available));
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs out: the connection is closed on the background pool and not reconnected.
	 */
	public void disconnect() {
		ThreadPoolHolder.getDefaultPool().execute(new SessionDisconnectTask(this));
	}

	/**
	 * Shares the lock with connectAndLogin, so a close waits for a login in progress and never
	 * cuts into it.
	 */
	final synchronized void closeConnection() {
		if (connection.isConnected()) {
			try {
				connection.disconnect();
			} catch (SmackException.NotConnectedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Drops the session: no more callbacks, and the connection is closed.
	 */
	public void release() {
		// Set first, so a login task already queued returns without logging in.
		released = true;
		handler.removeCallbacksAndMessages(null);
		// Removed before the close is queued, so the close's own events never reach the handler.
		connection.removeConnectionListener(connectionListener);
		ThreadPoolHolder.getDefaultPool().execute(new SessionDisconnectTask(this));
	}

	/**
	 * A connection that was logged in logs the same user in again when it connects (Smack's
	 * reconnection relies on that). The session logs in by itself, possibly as another user, so it
	 * clears that before it connects.
	 */
	static class SessionConnection extends XMPPTCPConnection {

		SessionConnection(ConnectionConfiguration config) {
			super(config);
		}

		void forgetLogin() {
			// wasAuthenticated is Smack's protected field.
			wasAuthenticated = false;
		}
	}
}
