package com.example.smackdemo.xmpp;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.belrenia.bealinks.util.AppUtils;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Xmpp连接的管理: one connection to the configured server (xmppHost : xmppPort). Logging in runs on
 * connectThread, connection events reach the callback on the main thread through MessageHandler,
 * network changes come in through ConnectivityReceiver, and a dropped connection is reconnected by
 * the ReconnectionManager.
 */
class ConnectionManager {

	/** Set to null by release, after which MessageHandler drops every event. */
	volatile ConnectionCallback callback;
	boolean networkActive;
	Thread connectThread;
	String loginUserId;
	String loginPassword;
	ReconnectionManager reconnectionManager;

	private Context context;
	private XmppClient client;
	private ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver(this);

	ConnectionManager(SkXmppService service, ConnectionCallback callback) {
		this.context = service;
		this.callback = callback;
		String host = AppUtils.getApp().getConfig().xmppHost;
		ConnectionConfiguration config = new ConnectionConfiguration(host,
				AppUtils.getApp().getConfig().xmppPort, host);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		// 重连由自定义的 ReconnectionManager 负责
		config.setReconnectionAllowed(false);
		// Created on the main thread (Service.onCreate), so the handler runs there.
		client = new XmppClient(config, new MessageHandler(this));
		networkActive = isNetworkActive();
		reconnectionManager = new ReconnectionManager(service, client, true, networkActive);
		context.registerReceiver(connectivityReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
	}

	boolean isNetworkActive() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Logged-in account known but not authenticated: ConnectivityReceiver logs in again when the
	 * network comes back.
	 */
	boolean shouldLogin() {
		return !TextUtils.isEmpty(loginUserId) && !TextUtils.isEmpty(loginPassword)
				&& !client.isAuthenticated();
	}

	/**
	 * Logs in on a new connectThread; the result arrives through the callback.
	 */
	void login(String userId, String password) {
		loginUserId = userId;
		loginPassword = password;
		connectThread = new ConnectThread(this);
		connectThread.start();
	}

	/**
	 * Runs on connectThread. Already logged in as the same user: nothing to do. Logged in as
	 * another user: the connection is closed and opened again for the requested one.
	 */
	final synchronized void connectAndLogin() {
		// Released meanwhile: no login.
		if (callback == null) {
			return;
		}
		try {
			if (client.isAuthenticated()) {
				if (StringUtils.parseName(client.getUser()).equals(loginUserId)) {
					return;
				}
				client.disconnect();
			}
			if (!client.isConnected()) {
				client.forgetLogin();
				client.awaitClosedReaders();
				client.connect();
			}
			// The connection may have logged in again by itself (ReconnectThread).
			if (!client.isAuthenticated()) {
				client.login(loginUserId, loginPassword);
			}
		} catch (Exception e) {
			Log.e(XmppClient.TAG, "登录失败:" + e);
			// A failed login leaves no half-open stream behind, so the next login starts afresh.
			closeConnection();
			client.handler.obtainMessage(4, e).sendToTarget();
		}
	}

	final synchronized void closeConnection() {
		try {
			client.disconnect();
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * No more callbacks or network events; the connection is closed on a background thread and,
	 * being closed rather than dropped, not reconnected.
	 */
	void release() {
		callback = null;
		context.unregisterReceiver(connectivityReceiver);
		if (connectThread != null && connectThread.isAlive()) {
			connectThread.interrupt();
		}
		new CloseThread(this).start();
	}

	static class ConnectThread extends Thread {

		final ConnectionManager manager;

		ConnectThread(ConnectionManager manager) {
			this.manager = manager;
		}

		public void run() {
			manager.connectAndLogin();
		}
	}

	static class CloseThread extends Thread {

		final ConnectionManager manager;

		CloseThread(ConnectionManager manager) {
			this.manager = manager;
		}

		public void run() {
			manager.closeConnection();
		}
	}
}
