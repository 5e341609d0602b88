// Replacement for the app's own backend (not available), written for this project: an HTTP server on
// the loopback interface that serves every endpoint the app calls, from data it keeps in memory.
package com.belrenia.bealinks.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The HTTP side. Paths (endpoints.md §5, constants.ConfigFactory):
 * <ul>
 * <li>the legacy form API (user/..., verify/..., friends/..., room/..., circle/..., nearby/...,
 * upload/avatar): form POST or GET query, answered in the {resultCode, resultMsg, data} envelope
 * (LegacyApi);</li>
 * <li>the REST API under /api/: raw JSON, the session in the access_token cookie (RestApi);</li>
 * <li>/files/&lt;path&gt; (uploaded images), /avatar/&lt;id%10000&gt;/&lt;id&gt;.jpg (with Last-Modified),
 * and the web pages /share/&lt;id&gt;, /rocking/, /coupons/, /shop/ (Pages).</li>
 * </ul>
 * Requests are handled one at a time against the Store.
 */
final class Backend implements HttpHandler {

	final Store store;
	final XmppServer xmpp;
	private final LegacyApi legacy;
	private final RestApi rest;
	private final Pages pages;
	private HttpServer server;

	Backend(Store store, XmppServer xmpp) {
		this.store = store;
		this.xmpp = xmpp;
		legacy = new LegacyApi(this);
		rest = new RestApi(this);
		pages = new Pages(this);
	}

	void start(int port) throws IOException {
		// Once 200 connections are idle, the JDK's server closes each further one as its answer
		// ends, unannounced, while the client keeps it for its next request. The image loader
		// leaves the connection of each missing avatar open until the 30-second idle sweep, so a
		// list of avatars passes 200, and the next PUT on a kept connection found it closed.
		System.setProperty("sun.net.httpserver.maxIdleConnections", "5000");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
		server.createContext("/", this);
		ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
			private int n;

			@Override
			public synchronized Thread newThread(Runnable r) {
				Thread t = new Thread(r, "backend-http-" + (++n));
				t.setDaemon(true);
				return t;
			}
		});
		server.setExecutor(pool);
		// The server's dispatcher thread takes the daemon flag of the thread that starts it: started
		// from a daemon thread, it does not keep the JVM alive.
		Thread starter = new Thread(new Runnable() {
			@Override
			public void run() {
				server.start();
			}
		}, "backend-start");
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			Call call = new Call(exchange);
			String first = call.segments.isEmpty() ? "" : call.segments.get(0);
			synchronized (store) {
				if (first.equals("api")) {
					rest.handle(call);
				} else if (first.equals("files") || first.equals("avatar") || first.equals("share")
						|| first.equals("rocking") || first.equals("coupons") || first.equals("shop")) {
					pages.handle(call);
				} else {
					legacy.handle(call);
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				send(exchange, 500, "application/json; charset=UTF-8", error("Server error: " + t));
			} catch (IOException e) {
				// the client went away
			}
		} finally {
			exchange.close();
		}
	}

	// ------------------------------------------------------------------ answers

	static String json(Object value) {
		return JSON.toJSONString(value, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
	}

	static String error(String message) {
		JSONObject o = new JSONObject();
		o.put("resultMsg", message);
		return o.toJSONString();
	}

	static void send(HttpExchange exchange, int status, String contentType, String text) throws IOException {
		send(exchange, status, contentType, text == null ? null : text.getBytes(StandardCharsets.UTF_8));
	}

	/** An empty or null body is sent as no body (Content-Length 0). */
	static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		if (contentType != null) {
			exchange.getResponseHeaders().set("Content-Type", contentType);
		}
		boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
		if (body == null || body.length == 0 || head) {
			exchange.sendResponseHeaders(status, -1);
			return;
		}
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	static String httpDate(long seconds) {
		SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		return f.format(new Date(seconds * 1000));
	}
}
