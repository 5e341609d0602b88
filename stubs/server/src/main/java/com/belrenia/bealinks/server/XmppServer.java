// Runs Debian's prosody (a real XMPP server, `apt-get install -y prosody`) as the app's chat server,
// and makes its accounts; the backend's system accounts send their notices through it.
package com.belrenia.bealinks.server;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * prosody as a child process on the loopback interface: a config in a temp directory (accounts,
 * offline messages and rooms are kept there), c2s on the given port without TLS (the app's Smack
 * client disables it, so PLAIN login is allowed unencrypted), no s2s, the virtual host "localhost"
 * and the MUC service "conference.localhost". Accounts are made by in-band registration
 * (XEP-0077), which prosody allows from loopback. The process goes when the JVM ends, also when
 * the JVM is killed: it is started by a shell that kills it (and removes the directory) once its
 * stdin, a pipe from this JVM, closes.
 */
final class XmppServer {

	static final String DOMAIN = "localhost";
	static final String MUC_DOMAIN = "conference.localhost";

	/** Runs prosody ($0) with the config ($1) until stdin closes, then removes the directory ($2). */
	private static final String RUNNER = "\"$0\" --config \"$1\" & p=$!; trap 'kill $p' TERM INT; read x; kill $p; wait $p; rm -rf \"$2\"";

	private final int port;
	private File dir;
	private Process process;
	/** Logged-in connections of the system accounts, by account name. */
	private final Map<String, XMPPTCPConnection> senders = new HashMap<String, XMPPTCPConnection>();
	private final Map<String, String> senderPasswords = new HashMap<String, String>();
	private final ExecutorService sendQueue = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "xmpp-notices");
			t.setDaemon(true);
			return t;
		}
	});

	XmppServer(int port) {
		this.port = port;
	}

	void start() throws IOException {
		if (answers()) {
			throw new IllegalStateException("XMPP port " + port + " is already in use");
		}
		String prosody = findProsody();
		dir = Files.createTempDirectory("bealinks-prosody").toFile();
		File data = new File(dir, "data");
		data.mkdirs();
		File log = new File(dir, "prosody.log");
		File config = new File(dir, "prosody.cfg.lua");
		String cfg = ""
				+ "-- written by com.belrenia.bealinks.server.XmppServer\n"
				+ "data_path = \"" + data.getAbsolutePath() + "\"\n"
				+ "certificates = \"" + data.getAbsolutePath() + "\"\n"
				+ "log = { info = \"" + log.getAbsolutePath() + "\" }\n"
				+ "interfaces = { \"127.0.0.1\" }\n"
				+ "c2s_ports = { " + port + " }\n"
				+ "s2s_ports = { }\n"
				+ "authentication = \"internal_plain\"\n"
				+ "c2s_require_encryption = false\n"
				+ "allow_unencrypted_plain_auth = true\n"
				+ "allow_registration = true\n"
				// mod_posix refuses to run as root and would daemonize; tls needs certificates.
				+ "modules_enabled = { \"roster\"; \"saslauth\"; \"disco\"; \"register\"; \"offline\"; \"ping\" }\n"
				+ "modules_disabled = { \"s2s\"; \"tls\"; \"posix\" }\n"
				+ "VirtualHost \"" + DOMAIN + "\"\n"
				+ "Component \"" + MUC_DOMAIN + "\" \"muc\"\n"
				+ "    muc_room_locking = false\n"
				+ "    muc_room_default_persistent = true\n"
				+ "    muc_room_default_history_length = 50\n"
				+ "    max_history_messages = 100\n";
		Files.write(config.toPath(), cfg.getBytes(StandardCharsets.UTF_8));
		ProcessBuilder pb = new ProcessBuilder("sh", "-c", RUNNER, prosody, config.getAbsolutePath(), dir.getAbsolutePath());
		pb.redirectErrorStream(true);
		pb.redirectOutput(new File(dir, "prosody.out"));
		process = pb.start();
		Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
			@Override
			public void run() {
				stop();
			}
		}, "prosody-stop"));
		long deadline = System.currentTimeMillis() + 20000;
		while (!answers()) {
			if (!process.isAlive() || System.currentTimeMillis() > deadline) {
				String out = read(new File(dir, "prosody.out")) + read(log);
				stop();
				throw new IllegalStateException("prosody did not start on port " + port + ":\n" + out);
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new IllegalStateException(e);
			}
		}
	}

	/** Ends prosody: closing the runner's stdin makes it kill prosody. */
	synchronized void stop() {
		for (XMPPTCPConnection c : senders.values()) {
			try {
				c.disconnect();
			} catch (Exception e) {
				// going down anyway
			}
		}
		senders.clear();
		if (process != null) {
			try {
				OutputStream in = process.getOutputStream();
				in.close();
				if (!process.waitFor(10, TimeUnit.SECONDS)) {
					process.destroy();
				}
			} catch (Exception e) {
				process.destroy();
			}
			process = null;
		}
		if (dir != null) {
			deleteTree(dir);
			dir = null;
		}
	}

	/** Makes the account user@localhost; false when the server refuses it. */
	boolean createAccount(String user, String password) {
		XMPPTCPConnection c = null;
		try {
			c = connect();
			AccountManager.getInstance(c).createAccount(user, password);
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			disconnect(c);
		}
	}

	/** Changes the password of user@localhost, logging in with the old one. */
	boolean changePassword(String user, String oldPassword, String newPassword) {
		XMPPTCPConnection c = null;
		try {
			c = connect();
			c.login(user, oldPassword, "backend");
			AccountManager.getInstance(c).changePassword(newPassword);
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			disconnect(c);
		}
	}

	/** Makes a system account (a sender of notices, e.g. 10005) with a password of its own. */
	void createSystemAccount(String user, String password) {
		if (!createAccount(user, password)) {
			throw new IllegalStateException("cannot create the XMPP account " + user);
		}
		senderPasswords.put(user, password);
	}

	/**
	 * Sends a chat message with this JSON body from a system account to a user; queued, so the
	 * HTTP answer does not wait. prosody keeps it offline when the user is not connected.
	 */
	void sendNotice(final String from, final String toUserId, final String body) {
		sendQueue.execute(new Runnable() {
			@Override
			public void run() {
				try {
					XMPPTCPConnection c = sender(from);
					Message m = new Message(toUserId + "@" + DOMAIN, Message.Type.chat);
					m.setBody(body);
					c.sendPacket(m);
				} catch (Exception e) {
					System.err.println("XMPP notice from " + from + " to " + toUserId + " not sent: " + e);
				}
			}
		});
	}

	private synchronized XMPPTCPConnection sender(String user) throws Exception {
		XMPPTCPConnection c = senders.get(user);
		if (c == null || !c.isConnected() || !c.isAuthenticated()) {
			disconnect(c);
			c = connect();
			c.login(user, senderPasswords.get(user), "backend");
			senders.put(user, c);
		}
		return c;
	}

	private XMPPTCPConnection connect() throws Exception {
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", port, DOMAIN);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		config.setSendPresence(false);
		config.setReconnectionAllowed(false);
		XMPPTCPConnection c = new XMPPTCPConnection(config);
		c.connect();
		return c;
	}

	private static void disconnect(XMPPTCPConnection c) {
		if (c != null && c.isConnected()) {
			try {
				c.disconnect();
			} catch (Exception e) {
				// already gone
			}
		}
	}

	private boolean answers() {
		Socket s = new Socket();
		try {
			s.connect(new InetSocketAddress("127.0.0.1", port), 200);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			try {
				s.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}

	private static String findProsody() {
		String path = System.getenv("PATH");
		if (path != null) {
			for (String d : path.split(File.pathSeparator)) {
				File f = new File(d, "prosody");
				if (f.canExecute()) {
					return f.getAbsolutePath();
				}
			}
		}
		File f = new File("/usr/bin/prosody");
		if (f.canExecute()) {
			return f.getAbsolutePath();
		}
		throw new IllegalStateException("prosody is not installed (apt-get install -y prosody)");
	}

	private static String read(File f) {
		try {
			return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return "";
		}
	}

	private static void deleteTree(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteTree(c);
			}
		}
		f.delete();
	}
}
