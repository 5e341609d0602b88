// Starts the app's two servers on this machine: prosody (Debian's XMPP server) and the replacement
// backend written for this project (the app's own backend is not available).
package com.belrenia.bealinks.server;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The one entry point of the tests and LaunchApp: {@link #start()} brings up, on the loopback
 * interface, the XMPP server (prosody, port server.xmpp.port) and the backend (port
 * server.http.port), the ports read from the app's setting src/main/assets/config.properties
 * (relative to the working directory, the project root under Maven). Both stop when the JVM ends.
 */
public final class Servers {

	public static final String SETTING = "src/main/assets/config.properties";
	/** Set once the servers run in this JVM (a system property: every class loader sees it). */
	private static final String STARTED = "bealinks.servers.started";
	/** The system accounts that send notices: rooms (10005) and parties (10011). */
	private static final String[] SYSTEM_ACCOUNTS = { LegacyApi.ROOM_NOTICES, RestApi.PARTY_NOTICES };

	/** The demo program's two test accounts (com.example.smackdemo) and the password it logs in with. */
	private static final String[] DEMO_ACCOUNTS = { "100729", "100774" };
	private static final String DEMO_PASSWORD = "YOUR_XMPP_PASSWORD";

	private Servers() {
	}

	/**
	 * Starts the servers, and holds the demo program's accounts on the XMPP server as a server set
	 * up for that demo would (an account that exists already stays).
	 */
	public static synchronized void startForDemo() {
		start();
		String started = System.getProperty(STARTED);
		XmppServer xmpp = new XmppServer(Integer.parseInt(started.substring(started.indexOf("xmpp=") + 5)));
		for (String account : DEMO_ACCOUNTS) {
			xmpp.createAccount(account, DEMO_PASSWORD);
		}
	}

	/**
	 * Starts both servers once per JVM; later calls return at once. Throws IllegalStateException
	 * when a server cannot start (e.g. prosody is not installed, a port is taken).
	 */
	public static synchronized void start() {
		if (System.getProperty(STARTED) != null) {
			return;
		}
		Properties setting = new Properties();
		try {
			InputStream in = new FileInputStream(SETTING);
			try {
				setting.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + SETTING + " (run from the project root)", e);
		}
		int httpPort = Integer.parseInt(setting.getProperty("server.http.port", "18080").trim());
		int xmppPort = Integer.parseInt(setting.getProperty("server.xmpp.port", "15222").trim());
		Store store = new Store();
		XmppServer xmpp = new XmppServer(xmppPort);
		try {
			xmpp.start();
			for (String account : SYSTEM_ACCOUNTS) {
				xmpp.createSystemAccount(account, store.randomHex());
			}
			new Backend(store, xmpp).start(httpPort);
		} catch (IOException e) {
			xmpp.stop();
			throw new IllegalStateException("cannot start the servers: " + e, e);
		} catch (RuntimeException e) {
			xmpp.stop();
			throw e;
		}
		System.setProperty(STARTED, "http=" + httpPort + ",xmpp=" + xmppPort);
	}
}
