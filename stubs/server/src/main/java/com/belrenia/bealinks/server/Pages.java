// Part of the replacement for the app's own backend (not available): stored files (images, avatars)
// and the web pages the app opens (share links, the Rocking page, coupons, shop).
package com.belrenia.bealinks.server;

import com.belrenia.bealinks.server.Store.GroupFind;
import com.belrenia.bealinks.server.Store.Party;
import com.belrenia.bealinks.server.Store.StoredFile;
import com.belrenia.bealinks.server.Store.User;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * GET (and HEAD) of /files/&lt;path&gt;, /avatar/&lt;id%10000&gt;/&lt;id&gt;.jpg (Last-Modified: when it
 * was uploaded; the app checks it to refresh its cache), /share/&lt;id&gt; (an event or group find),
 * /rocking/ (the Rocking page, calling the app's JS bridge), /coupons/ and /shop/. The pages are
 * built from the stored data; the session comes from the access_token cookie the app sets.
 */
final class Pages {

	private final Store store;

	Pages(Backend backend) {
		store = backend.store;
	}

	void handle(Call call) throws IOException {
		List<String> s = call.segments;
		String first = s.get(0);
		if (first.equals("files")) {
			StringBuilder path = new StringBuilder();
			for (int i = 1; i < s.size(); i++) {
				path.append(i > 1 ? "/" : "").append(s.get(i));
			}
			file(call, store.files.get(path.toString()));
		} else if (first.equals("avatar")) {
			String name = s.get(s.size() - 1);
			String id = name.endsWith(".jpg") ? name.substring(0, name.length() - 4) : name;
			StoredFile f = id.matches("\\d+") ? store.avatars.get(id) : null;
			// The directory is id % 10000; another one does not hold this avatar.
			if (f != null && s.size() == 3 && !s.get(1).equals(String.valueOf(Long.parseLong(id) % 10000))) {
				f = null;
			}
			file(call, f);
		} else if (first.equals("share")) {
			share(call, s.size() > 1 ? s.get(1) : "");
		} else if (first.equals("rocking")) {
			rocking(call);
		} else if (first.equals("coupons")) {
			coupons(call);
		} else {
			shop(call);
		}
	}

	private void file(Call call, StoredFile f) throws IOException {
		if (f == null) {
			Backend.send(call.exchange, 404, "text/plain; charset=UTF-8", "Not found");
			return;
		}
		call.exchange.getResponseHeaders().set("Last-Modified", Backend.httpDate(f.modified));
		call.exchange.getResponseHeaders().set("Cache-Control", "no-cache");
		Backend.send(call.exchange, 200, f.contentType, f.data);
	}

	static String contentType(String ext, String sent) {
		if (ext.equals(".jpg") || ext.equals(".jpeg")) return "image/jpeg";
		if (ext.equals(".png")) return "image/png";
		if (ext.equals(".gif")) return "image/gif";
		if (ext.equals(".webp")) return "image/webp";
		if (ext.equals(".mp3")) return "audio/mpeg";
		if (ext.equals(".amr")) return "audio/amr";
		if (ext.equals(".mp4")) return "video/mp4";
		return sent != null ? sent : "application/octet-stream";
	}

	private static String escape(String text) {
		if (text == null) {
			return "";
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String date(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(seconds * 1000));
	}

	private void page(Call call, int status, String title, String body) throws IOException {
		String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
				+ "<title>" + escape(title) + "</title></head>\n<body>\n<h1>" + escape(title) + "</h1>\n" + body
				+ "\n</body></html>\n";
		Backend.send(call.exchange, status, "text/html; charset=UTF-8", html);
	}

	private String image(String path) {
		return path == null ? "" : "<p><img src=\"/files/" + escape(path) + "\" style=\"max-width:100%\"></p>\n";
	}

	/** The page a share link opens: the event or group find with this id. */
	private void share(Call call, String id) throws IOException {
		Party p = store.parties.get(id);
		if (p != null && !p.deleted) {
			StringBuilder b = new StringBuilder();
			b.append(image(p.images.isEmpty() ? null : p.images.get(0)));
			b.append("<p>").append(escape(p.description)).append("</p>\n");
			b.append("<p>").append(date(p.startTime)).append(" – ").append(date(p.endTime)).append("</p>\n");
			if (p.location != null) {
				b.append("<p>").append(escape(p.location.name)).append("</p>\n");
			}
			b.append("<p>By ").append(escape(store.nickName(p.creatorId))).append(", ").append(p.attendees.size())
					.append(" signed up</p>\n");
			page(call, 200, p.title, b.toString());
			return;
		}
		GroupFind g = store.groupFinds.get(id);
		if (g != null && g.state != 1) {
			StringBuilder b = new StringBuilder();
			b.append(image(g.images.isEmpty() ? null : g.images.get(0)));
			b.append("<p>").append(escape(g.description)).append("</p>\n");
			b.append("<p>Lost ").append(date(g.loseTime));
			if (g.loseLocation != null) {
				b.append(" at ").append(escape(g.loseLocation.name));
			}
			b.append("</p>\n");
			if (g.reward != null && g.reward.length() > 0) {
				b.append("<p>Reward: ").append(escape(g.reward)).append("</p>\n");
			}
			b.append("<p>").append(g.attendees.size()).append(" helping, ").append(g.reports.size())
					.append(" sightings</p>\n");
			page(call, 200, g.title, b.toString());
			return;
		}
		page(call, 404, "Not found", "<p>This event is no longer available.</p>");
	}

	private User viewer(Call call) {
		return store.userByToken(call.token());
	}

	/** The Rocking page: the user's beacons and the two actions of the app's JS bridge. */
	private void rocking(Call call) throws IOException {
		User u = viewer(call);
		StringBuilder b = new StringBuilder();
		if (u == null) {
			b.append("<p>Log in to the app to use Rocking.</p>\n");
		} else {
			int n = 0;
			for (Store.Beacon beacon : store.boundBeacons.values()) {
				if (u.userId.equals(beacon.ownerId)) {
					n++;
				}
			}
			b.append("<p>Hello ").append(escape(u.nickName)).append(", you have ").append(n).append(" beacon(s).</p>\n");
		}
		b.append("<p><button id=\"add\" onclick=\"window.bridge.openMyBeaconAddPage()\">Add a beacon</button></p>\n");
		b.append("<p><button id=\"scan\" onclick=\"window.bridge.scanQRCode('Scan')\">Scan a code</button></p>\n");
		page(call, 200, "Rocking", b.toString());
	}

	/** The card coupons page of the user (the app keeps no coupons: none are handed out here). */
	private void coupons(Call call) throws IOException {
		User u = viewer(call);
		page(call, 200, "My coupons", u == null ? "<p>Log in to the app to see your coupons.</p>\n"
				: "<p>" + escape(u.nickName) + ", you have no coupons.</p>\n");
	}

	private void shop(Call call) throws IOException {
		page(call, 200, "Bealinks shop", "<p>Bealinks beacons: ask at your dealer.</p>\n"
				+ "<p>Beacons handed out so far: " + store.allocatedBeacons.size() + "</p>\n");
	}
}
