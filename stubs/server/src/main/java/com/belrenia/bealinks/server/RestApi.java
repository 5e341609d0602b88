// Part of the replacement for the app's own backend (not available): the REST API under /api/, raw
// JSON without an envelope.
package com.belrenia.bealinks.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belrenia.bealinks.server.Call.Fail;
import com.belrenia.bealinks.server.Call.Part;
import com.belrenia.bealinks.server.Store.Attendee;
import com.belrenia.bealinks.server.Store.Beacon;
import com.belrenia.bealinks.server.Store.Classify;
import com.belrenia.bealinks.server.Store.Comment;
import com.belrenia.bealinks.server.Store.Favorite;
import com.belrenia.bealinks.server.Store.GroupFind;
import com.belrenia.bealinks.server.Store.Like;
import com.belrenia.bealinks.server.Store.Location;
import com.belrenia.bealinks.server.Store.Party;
import com.belrenia.bealinks.server.Store.Report;
import com.belrenia.bealinks.server.Store.Room;
import com.belrenia.bealinks.server.Store.Sign;
import com.belrenia.bealinks.server.Store.StoredFile;
import com.belrenia.bealinks.server.Store.User;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The REST endpoints (xUtils HttpUtils: the session in the access_token cookie, GET with row and
 * limit for paging, POST/PUT bodies as raw JSON). Success is HTTP 200 with the JSON the caller
 * parses, a bare id as plain text, or an empty body; a refusal is 401/403/404 with
 * {"resultMsg": ...}, except binding beacons, whose refusal is text in a 200 answer (the app shows
 * it).
 */
final class RestApi {

	/** The account that sends party notices (700 deleted, 701 beacons changed) over XMPP. */
	static final String PARTY_NOTICES = "10011";

	private final Backend backend;
	private final Store store;
	private final Views views;

	RestApi(Backend backend) {
		this.backend = backend;
		store = backend.store;
		views = new Views(store);
	}

	void handle(Call call) throws IOException {
		Object answer;
		try {
			answer = route(call, call.segments.subList(1, call.segments.size()));
		} catch (Fail f) {
			Backend.send(call.exchange, f.code, "application/json; charset=UTF-8", Backend.error(f.getMessage()));
			return;
		} catch (com.alibaba.fastjson.JSONException e) {
			Backend.send(call.exchange, 403, "application/json; charset=UTF-8", Backend.error("Unreadable request: " + e.getMessage()));
			return;
		}
		if (answer instanceof String) {
			Backend.send(call.exchange, 200, "text/plain; charset=UTF-8", (String) answer);
		} else if (answer != null) {
			Backend.send(call.exchange, 200, "application/json; charset=UTF-8", Backend.json(answer));
		} else {
			Backend.send(call.exchange, 200, null, (byte[]) null);
		}
	}

	private Object route(Call call, List<String> s) {
		String m = call.method;
		int n = s.size();
		String a = n > 0 ? s.get(0) : "";
		String b = n > 1 ? s.get(1) : "";
		String c = n > 2 ? s.get(2) : "";
		if (a.equals("parties")) {
			if (n == 1 && m.equals("POST")) return createParty(call);
			if (n == 2 && b.equals("get_classify")) return classifies();
			if (n == 2 && b.equals("nearby")) return nearbyParties(call);
			if (n == 2 && b.equals("search")) return searchParties(call);
			if (n == 2 && b.equals("my_registered")) return myRegisteredParties(call);
			if (n == 3 && b.equals("query_public")) return publicParties(call, c);
			if (n == 2 && m.equals("GET")) return partyDetail(call, b);
			if (n == 2 && m.equals("DELETE")) return deleteParty(call, b);
			if (n == 3 && c.equals("attendees") && m.equals("POST")) return applyParty(call, b);
			if (n == 3 && c.equals("attendees")) return partyAttendees(call, b);
			if (n == 4 && c.equals("attendees") && m.equals("DELETE")) return quitParty(call, b, s.get(3));
			if (n == 3 && c.equals("signin")) return signIn(call, b);
			if (n == 3 && c.equals("signs")) return signs(call, b);
			if (n == 3 && c.equals("comments") && m.equals("POST")) return comment(call, b);
			if (n == 3 && c.equals("comments")) return comments(call, b);
			if (n == 3 && c.equals("beacons") && m.equals("PUT")) return partyBeacons(call, b);
		} else if (a.equals("favorites")) {
			if (n == 1 && m.equals("POST")) return addFavorite(call);
			if (n == 1) return favorites(call);
			if (n == 2 && m.equals("DELETE")) return deleteFavorite(call, b);
		} else if (a.equals("group_find")) {
			if (n == 1 && m.equals("POST")) return publishGroupFind(call);
			if (n == 2 && b.equals("nearby")) return nearbyGroupFinds(call);
			if (n == 2 && b.equals("search")) return searchGroupFinds(call);
			if (n == 2 && b.equals("my_attendees")) return myGroupFinds(call);
			if (n == 2 && m.equals("GET")) return groupFindDetail(call, b);
			if (n == 2 && m.equals("PUT")) return groupFindState(call, b);
			if (n == 3 && c.equals("attendees") && m.equals("POST")) return applyGroupFind(call, b);
			if (n == 3 && c.equals("attendees")) return groupFindAttendees(call, b);
			if (n == 4 && c.equals("attendees") && m.equals("DELETE")) return quitGroupFind(call, b, s.get(3));
			if (n == 3 && c.equals("like")) return like(call, b);
			if (n == 4 && c.equals("like") && m.equals("DELETE")) return unlike(call, b, s.get(3));
			if (n == 3 && c.equals("finded")) return found(call, b);
			if (n == 3 && c.equals("reports")) return reports(call, b);
		} else if (a.equals("me")) {
			if (n == 2 && b.equals("my_publishing")) return myPublishing(call);
			if (n == 2 && b.equals("my_registered")) return myRegistered(call);
		} else if (a.equals("search") && n == 1) {
			return search(call);
		} else if (a.equals("users")) {
			if (n == 2 && b.equals("search")) return searchUsers(call);
			if (n == 2 && b.equals("contacts")) return contacts(call);
			if (n == 3 && c.equals("beacon")) return userBeacon(call, b);
		} else if (a.equals("beacons")) {
			if (n == 1 && m.equals("GET")) return myBeacons(call);
			if (n == 1 && m.equals("POST")) return bindBeacons(call);
			if (n == 1 && m.equals("DELETE")) return unbindBeacons(call);
			if (n == 2 && b.equals("query")) return queryBeacons(call);
			if (n == 2 && b.equals("allocate")) return allocateBeacon(call);
			if (n == 2 && b.equals("friends")) return friendBeacons(call);
		} else if (a.equals("Beacon") && b.equals("get_wx_beacons")) {
			return scannedBeacon(call);
		} else if (a.equals("rooms")) {
			if (n == 2 && b.equals("nearby")) return nearbyRooms(call);
			if (n == 2 && b.equals("beacon")) return createBeaconRoom(call);
		} else if (a.equals("upload") && b.equals("images")) {
			return uploadImages(call);
		}
		throw new Fail(404, "Unknown request: " + m + " " + call.path);
	}

	// ------------------------------------------------------------------ helpers

	private User me(Call call) {
		User u = store.userByToken(call.token());
		if (u == null) {
			throw new Fail(401, "Please log in again");
		}
		return u;
	}

	/** The part of a list that the row (offset) and limit parameters ask for. */
	private static <T> List<T> page(List<T> list, Call call) {
		int from = Math.max(0, call.intParam("row", 0));
		int limit = Math.max(1, call.intParam("limit", 20));
		if (from >= list.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + limit)));
	}

	private static JSONArray array(List<JSONObject> list) {
		return new JSONArray(new ArrayList<Object>(list));
	}

	private static boolean contains(String text, String part) {
		return text != null && text.toLowerCase().contains(part);
	}

	private static String content(Call call) {
		String c = call.param("content");
		return c == null ? "" : c.trim().toLowerCase();
	}

	private Double latitude(Call call) {
		return call.param("latitude") == null ? null : call.doubleParam("latitude");
	}

	private Double longitude(Call call) {
		return call.param("longitude") == null ? null : call.doubleParam("longitude");
	}

	private Room newRoom(User creator, String name, String desc) {
		Room r = new Room();
		r.id = store.newRoomId();
		r.jid = store.randomHex();
		r.name = name;
		r.desc = desc;
		r.userId = creator.userId;
		r.createTime = Store.now();
		store.rooms.put(r.id, r);
		LegacyApi.addMember(r, creator.userId);
		return r;
	}

	/** Nearest first; the ones without a place last. */
	private static void sortByDistance(List<JSONObject> list, final Double lat, final Double lon) {
		if (lat == null || lon == null) {
			return;
		}
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject x, JSONObject y) {
				return Double.compare(d(x), d(y));
			}

			private double d(JSONObject o) {
				String v = o.getString("distance");
				return v == null ? Double.MAX_VALUE : Double.parseDouble(v);
			}
		});
	}

	// ------------------------------------------------------------------ parties

	private Party party(String id) {
		Party p = store.parties.get(id);
		if (p == null) {
			throw new Fail(404, "No such event");
		}
		return p;
	}

	private Object classifies() {
		JSONArray a = new JSONArray();
		for (Classify c : store.classifies) {
			JSONObject o = new JSONObject();
			o.put("id", c.id);
			o.put("name", c.name);
			a.add(o);
		}
		return a;
	}

	/** EventBean body; EventIssuanceBean {party_id, mucRoom} answer. */
	private Object createParty(Call call) {
		User me = me(call);
		JSONObject e = call.jsonObject();
		String title = e.getString("title");
		if (title == null || title.trim().length() == 0) {
			throw new Fail(403, "The event needs a title");
		}
		Party p = new Party();
		p.id = store.newObjectId();
		p.creatorId = me.userId;
		p.title = title.trim();
		p.description = e.getString("description");
		p.images = Views.strings(e.getJSONArray("images"));
		p.location = Views.locationFrom(e.getJSONObject("location"));
		p.beacons = Views.beaconsFrom(e.getJSONArray("beacons"));
		for (Beacon b : p.beacons) {
			b.beaconType = 1;
		}
		p.startTime = e.getLongValue("start_time");
		p.endTime = e.getLongValue("end_time");
		if (p.endTime != 0 && p.endTime < p.startTime) {
			throw new Fail(403, "The event ends before it starts");
		}
		p.type = e.getString("type");
		p.classifyId = e.getIntValue("classify_id");
		for (Classify c : store.classifies) {
			if (p.classifyId == 0 && c.name.equals(p.type)) {
				p.classifyId = Integer.parseInt(c.id);
			}
		}
		p.isPublic = e.containsKey("is_public") ? e.getIntValue("is_public") : 1;
		p.isAttendeeInfoPublic = e.containsKey("is_attendee_info_public") ? e.getIntValue("is_attendee_info_public") : 1;
		p.isSigninInfoPublic = e.containsKey("is_signin_info_public") ? e.getIntValue("is_signin_info_public") : 1;
		p.isSigninManually = e.containsKey("is_signin_manually") ? e.getIntValue("is_signin_manually") : 1;
		p.isCreRoom = e.containsKey("is_cre_room") ? e.getIntValue("is_cre_room") : 1;
		p.offerReward = e.getString("offerReward");
		p.createTime = Store.now();
		if (p.isCreRoom == 1) {
			p.room = newRoom(me, p.title, p.description);
		}
		store.parties.put(p.id, p);
		JSONObject o = new JSONObject();
		o.put("party_id", p.id);
		o.put("mucRoom", views.room(p.room));
		return o;
	}

	private Object partyDetail(Call call, String id) {
		User me = me(call);
		return views.party(party(id), me.userId, latitude(call), longitude(call));
	}

	/** The creator deletes the event; its attendees get party notice 700. */
	private Object deleteParty(Call call, String id) {
		User me = me(call);
		Party p = party(id);
		if (!p.creatorId.equals(me.userId)) {
			throw new Fail(403, "Only the creator can delete the event");
		}
		if (!p.deleted) {
			p.deleted = true;
			partyNotice(p, me, 700);
		}
		return null;
	}

	/** Visible to the viewer: public, or the viewer's own, or one the viewer attends. */
	private boolean visible(Party p, String userId) {
		return p.isPublic == 1 || p.creatorId.equals(userId) || views.attendeeOf(p.attendees, userId) != null;
	}

	private Object nearbyParties(Call call) {
		User me = me(call);
		Double lat = latitude(call);
		Double lon = longitude(call);
		boolean ordinary = "ordinary".equals(call.param("category"));
		double within = call.doubleParam("distance");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Party p : store.parties.values()) {
			if (Views.partyState(p) != 0 || !visible(p, me.userId) || (ordinary && p.classifyId == 7)) {
				continue;
			}
			JSONObject o = views.party(p, me.userId, lat, lon);
			if (within > 0 && (o.getString("distance") == null || Double.parseDouble(o.getString("distance")) > within)) {
				continue;
			}
			list.add(o);
		}
		sortByDistance(list, lat, lon);
		return array(page(list, call));
	}

	private List<JSONObject> matchingParties(User me, String text, Double lat, Double lon) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Party p : store.parties.values()) {
			if (!p.deleted && visible(p, me.userId)
					&& (contains(p.title, text) || contains(p.description, text) || contains(p.type, text))) {
				list.add(0, views.party(p, me.userId, lat, lon));
			}
		}
		return list;
	}

	private Object searchParties(Call call) {
		User me = me(call);
		return array(page(matchingParties(me, content(call), latitude(call), longitude(call)), call));
	}

	/** EventBean of the events the asker has applied to. */
	private Object myRegisteredParties(Call call) {
		User me = me(call);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Party p : store.parties.values()) {
			if (!p.deleted && views.attendeeOf(p.attendees, me.userId) != null) {
				list.add(0, views.party(p, me.userId, null, null));
			}
		}
		return array(page(list, call));
	}

	private Object publicParties(Call call, String userId) {
		User me = me(call);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Party p : store.parties.values()) {
			if (!p.deleted && p.creatorId.equals(userId) && (p.isPublic == 1 || userId.equals(me.userId))) {
				list.add(0, views.party(p, me.userId, null, null));
			}
		}
		return array(page(list, call));
	}

	/** Body {"telephone"}; EventBindBeaconBean answer (an application already made is given again). */
	private Object applyParty(Call call, String id) {
		User me = me(call);
		Party p = party(id);
		Attendee a = views.attendeeOf(p.attendees, me.userId);
		if (a == null) {
			if (Views.partyState(p) != 0) {
				throw new Fail(403, p.deleted ? "The event was deleted" : "The event is over");
			}
			a = new Attendee();
			a.id = store.newAttendeeId();
			a.userId = me.userId;
			a.telephone = call.jsonObject().getString("telephone");
			a.registerTime = Store.now();
			p.attendees.add(a);
			// an attendee is a member of the event's room (it is in the attendee's room list)
			if (p.room != null) {
				LegacyApi.addMember(p.room, me.userId);
			}
		}
		JSONObject o = new JSONObject();
		o.put("beacons", views.beacons(p.beacons));
		o.put("start_time", p.startTime);
		o.put("mucRoom", views.room(p.room));
		o.put("classify_id", p.classifyId);
		o.put("attendee_id", String.valueOf(a.id));
		return o;
	}

	/** EventApplyDetailsBean {attendees, attendee_count}, newest first. */
	private JSONObject attendees(Call call, List<Attendee> all, boolean showPhones, String viewerId) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Attendee a : all) {
			list.add(0, views.attendee(a, showPhones || a.userId.equals(viewerId)));
		}
		JSONObject o = new JSONObject();
		o.put("attendees", array(page(list, call)));
		o.put("attendee_count", all.size());
		return o;
	}

	private Object partyAttendees(Call call, String id) {
		User me = me(call);
		Party p = party(id);
		return attendees(call, p.attendees, p.isAttendeeInfoPublic == 1 || p.creatorId.equals(me.userId), me.userId);
	}

	private Object quitParty(Call call, String id, String attendeeId) {
		User me = me(call);
		Party p = party(id);
		for (Attendee a : new ArrayList<Attendee>(p.attendees)) {
			if (String.valueOf(a.id).equals(attendeeId)) {
				if (!a.userId.equals(me.userId) && !p.creatorId.equals(me.userId)) {
					throw new Fail(403, "This application is not yours");
				}
				p.attendees.remove(a);
				if (p.room != null) {
					p.room.members.remove(a.userId);
				}
				return null;
			}
		}
		throw new Fail(404, "No such application");
	}

	/** Attendees sign in while the event runs. */
	private Object signIn(Call call, String id) {
		User me = me(call);
		Party p = party(id);
		if (views.attendeeOf(p.attendees, me.userId) == null) {
			throw new Fail(403, "Apply for the event first");
		}
		long now = Store.now();
		if (p.deleted || now < p.startTime || (p.endTime > 0 && now > p.endTime)) {
			throw new Fail(403, "The event is not running");
		}
		for (Sign s : p.signs) {
			if (s.userId.equals(me.userId)) {
				return null;
			}
		}
		Sign s = new Sign();
		s.id = store.newSignId();
		s.userId = me.userId;
		s.time = now;
		p.signs.add(s);
		return null;
	}

	/** [SignInfoBean]; hidden from others unless the event shows its sign-ins. */
	private Object signs(Call call, String id) {
		User me = me(call);
		Party p = party(id);
		if (p.isSigninInfoPublic != 1 && !p.creatorId.equals(me.userId)) {
			throw new Fail(403, "The sign-ins of this event are not public");
		}
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Sign s : p.signs) {
			list.add(0, views.sign(s));
		}
		return array(page(list, call));
	}

	/** Body {"content","rate"}; the new comment id as plain text. */
	private Object comment(Call call, String id) {
		User me = me(call);
		Party p = party(id);
		JSONObject body = call.jsonObject();
		String text = body.getString("content");
		if (text == null || text.trim().length() == 0) {
			throw new Fail(403, "The comment is empty");
		}
		Comment c = new Comment();
		c.id = store.newCommentId();
		c.userId = me.userId;
		c.content = text;
		c.rate = body.getDoubleValue("rate");
		c.time = Store.now();
		p.comments.add(c);
		return String.valueOf(c.id);
	}

	/** EventCommentDetailsBean {average_comment_rate, comments}, newest first. */
	private Object comments(Call call, String id) {
		me(call);
		Party p = party(id);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Comment c : p.comments) {
			list.add(0, views.comment(c));
		}
		JSONObject o = new JSONObject();
		o.put("average_comment_rate", Views.averageRate(p.comments));
		o.put("comments", array(page(list, call)));
		return o;
	}

	/** The creator replaces the event's beacons; attendees get party notice 701. */
	private Object partyBeacons(Call call, String id) {
		User me = me(call);
		Party p = party(id);
		if (!p.creatorId.equals(me.userId)) {
			throw new Fail(403, "Only the creator can change the event's beacons");
		}
		p.beacons = Views.beaconsFrom(call.jsonArray());
		for (Beacon b : p.beacons) {
			b.beaconType = 1;
		}
		partyNotice(p, me, 701);
		return null;
	}

	/**
	 * A party notice from account 10011 to every attendee: {fromUserId, fromUserName, type,
	 * timeSend, content: "{party_id, party_title, party_description, user_name, party_image_url,
	 * start_time, beacons: "[...]"}"}.
	 */
	private void partyNotice(Party p, User from, int type) {
		JSONObject party = new JSONObject();
		party.put("party_id", p.id);
		party.put("party_title", p.title);
		party.put("party_description", p.description);
		party.put("user_name", from.nickName);
		party.put("party_image_url", p.images.isEmpty() ? null : p.images.get(0));
		party.put("start_time", p.startTime);
		party.put("beacons", views.beacons(p.beacons).toJSONString());
		JSONObject o = new JSONObject();
		o.put("fromUserId", from.userId);
		o.put("fromUserName", from.nickName);
		o.put("type", type);
		o.put("timeSend", Store.now());
		o.put("content", party.toJSONString());
		String body = o.toJSONString();
		for (Attendee a : p.attendees) {
			if (!a.userId.equals(from.userId)) {
				backend.xmpp.sendNotice(PARTY_NOTICES, a.userId, body);
			}
		}
	}

	// ------------------------------------------------------------------ favorites

	/** Body {"category": 0 party | 1 group find, "object_id"}; the favorite id as plain text. */
	private Object addFavorite(Call call) {
		User me = me(call);
		JSONObject body = call.jsonObject();
		int category = body.getIntValue("category");
		String objectId = body.getString("object_id");
		if (objectId == null || (category == 0 ? !store.parties.containsKey(objectId) : !store.groupFinds.containsKey(objectId))) {
			throw new Fail(404, "Nothing to add to the favorites");
		}
		Favorite f = views.favoriteOf(me.userId, category, objectId);
		if (f == null) {
			f = new Favorite();
			f.id = store.newFavoriteId();
			f.userId = me.userId;
			f.category = category;
			f.objectId = objectId;
			f.time = Store.now();
			store.favorites.put(String.valueOf(f.id), f);
		}
		return String.valueOf(f.id);
	}

	/** The asker's favorites, newest first, each an EventBean / GroupFindBean and a MyEventBean. */
	private Object favorites(Call call) {
		User me = me(call);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Favorite f : store.favorites.values()) {
			if (!f.userId.equals(me.userId)) {
				continue;
			}
			if (f.category == 0 && store.parties.containsKey(f.objectId)) {
				list.add(0, views.party(store.parties.get(f.objectId), me.userId, null, null));
			} else if (f.category == 1 && store.groupFinds.containsKey(f.objectId)) {
				list.add(0, views.groupFind(store.groupFinds.get(f.objectId), me.userId, null, null));
			}
		}
		return array(page(list, call));
	}

	private Object deleteFavorite(Call call, String id) {
		User me = me(call);
		Favorite f = store.favorites.get(id);
		if (f != null) {
			if (!f.userId.equals(me.userId)) {
				throw new Fail(403, "This favorite is not yours");
			}
			store.favorites.remove(id);
		}
		return null;
	}

	// ------------------------------------------------------------------ group finds

	private GroupFind groupFind(String id) {
		GroupFind g = store.groupFinds.get(id);
		if (g == null) {
			throw new Fail(404, "No such group find");
		}
		return g;
	}

	/** GroupFindBean body; the stored GroupFindBean (with its id and chat room) answer. */
	private Object publishGroupFind(Call call) {
		User me = me(call);
		JSONObject e = call.jsonObject();
		String title = e.getString("title");
		if (title == null || title.trim().length() == 0) {
			throw new Fail(403, "The group find needs a title");
		}
		GroupFind g = new GroupFind();
		g.id = store.newObjectId();
		g.creatorId = me.userId;
		g.title = title.trim();
		g.description = e.getString("description");
		g.reward = e.getString("reward");
		g.loseTime = e.getLongValue("lose_time");
		g.loseLocation = Views.locationFrom(e.getJSONObject("lose_location"));
		g.images = Views.strings(e.getJSONArray("images"));
		g.beacons = Views.beaconsFrom(e.getJSONArray("beacons"));
		for (Beacon b : g.beacons) {
			b.beaconType = 1;
		}
		g.createTime = Store.now();
		g.room = newRoom(me, g.title, g.description);
		store.groupFinds.put(g.id, g);
		return views.groupFind(g, me.userId, null, null);
	}

	private Object groupFindDetail(Call call, String id) {
		User me = me(call);
		return views.groupFind(groupFind(id), me.userId, latitude(call), longitude(call));
	}

	/** Body {"state": "1" deleted | "2" over | "3" found}, by the creator. */
	private Object groupFindState(Call call, String id) {
		User me = me(call);
		GroupFind g = groupFind(id);
		if (!g.creatorId.equals(me.userId)) {
			throw new Fail(403, "Only the creator can change the group find");
		}
		int state = call.jsonObject().getIntValue("state");
		if (state < 1 || state > 3) {
			throw new Fail(403, "Unknown state " + state);
		}
		g.state = state;
		return null;
	}

	private Object nearbyGroupFinds(Call call) {
		User me = me(call);
		Double lat = latitude(call);
		Double lon = longitude(call);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (GroupFind g : store.groupFinds.values()) {
			if (g.state != 1) {
				list.add(0, views.groupFind(g, me.userId, lat, lon));
			}
		}
		sortByDistance(list, lat, lon);
		return array(page(list, call));
	}

	private List<JSONObject> matchingGroupFinds(User me, String text) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (GroupFind g : store.groupFinds.values()) {
			if (g.state != 1 && (contains(g.title, text) || contains(g.description, text))) {
				list.add(0, views.groupFind(g, me.userId, null, null));
			}
		}
		return list;
	}

	private Object searchGroupFinds(Call call) {
		User me = me(call);
		return array(page(matchingGroupFinds(me, content(call)), call));
	}

	/** The running group finds the asker has joined (the app keeps their beacons). */
	private Object myGroupFinds(Call call) {
		User me = me(call);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (GroupFind g : store.groupFinds.values()) {
			if (g.state == 0 && views.attendeeOf(g.attendees, me.userId) != null) {
				list.add(0, views.groupFind(g, me.userId, null, null));
			}
		}
		return array(page(list, call));
	}

	/** Body {"telephone"} or none; EventBindBeaconBean answer with a numeric attendee_id. */
	private Object applyGroupFind(Call call, String id) {
		User me = me(call);
		GroupFind g = groupFind(id);
		Attendee a = views.attendeeOf(g.attendees, me.userId);
		if (a == null) {
			if (g.state != 0) {
				throw new Fail(403, "The group find is closed");
			}
			a = new Attendee();
			a.id = store.newAttendeeId();
			a.userId = me.userId;
			a.telephone = call.jsonObject().getString("telephone");
			a.registerTime = Store.now();
			g.attendees.add(a);
		}
		JSONObject o = new JSONObject();
		o.put("beacons", views.beacons(g.beacons));
		o.put("start_time", g.loseTime);
		o.put("mucRoom", views.room(g.room));
		o.put("classify_id", 7);
		o.put("attendee_id", String.valueOf(a.id));
		return o;
	}

	private Object groupFindAttendees(Call call, String id) {
		User me = me(call);
		GroupFind g = groupFind(id);
		return attendees(call, g.attendees, g.creatorId.equals(me.userId), me.userId);
	}

	private Object quitGroupFind(Call call, String id, String attendeeId) {
		User me = me(call);
		GroupFind g = groupFind(id);
		for (Attendee a : new ArrayList<Attendee>(g.attendees)) {
			if (String.valueOf(a.id).equals(attendeeId)) {
				if (!a.userId.equals(me.userId) && !g.creatorId.equals(me.userId)) {
					throw new Fail(403, "This application is not yours");
				}
				g.attendees.remove(a);
				return null;
			}
		}
		throw new Fail(404, "No such application");
	}

	/** The like id as plain text (the same one when already liked). */
	private Object like(Call call, String id) {
		User me = me(call);
		GroupFind g = groupFind(id);
		for (Like l : g.likes) {
			if (l.userId.equals(me.userId)) {
				return String.valueOf(l.id);
			}
		}
		Like l = new Like();
		l.id = store.newLikeId();
		l.userId = me.userId;
		l.time = Store.now();
		g.likes.add(l);
		return String.valueOf(l.id);
	}

	private Object unlike(Call call, String id, String likeId) {
		User me = me(call);
		GroupFind g = groupFind(id);
		for (Like l : new ArrayList<Like>(g.likes)) {
			if (String.valueOf(l.id).equals(likeId) && l.userId.equals(me.userId)) {
				g.likes.remove(l);
			}
		}
		return null;
	}

	/**
	 * A phone near one of the searched beacons reports where (body LocationBean). While the
	 * search runs the report is kept and its id answered; otherwise "0" (no match).
	 */
	private Object found(Call call, String id) {
		User me = me(call);
		GroupFind g = store.groupFinds.get(id);
		if (g == null || g.state != 0) {
			return "0";
		}
		Report r = new Report();
		r.id = store.newReportId();
		r.userId = me.userId;
		r.time = Store.now();
		r.location = Views.locationFrom(call.jsonObject());
		g.reports.add(r);
		return String.valueOf(r.id);
	}

	/** [GroupFindReportInfo], newest first. */
	private Object reports(Call call, String id) {
		me(call);
		GroupFind g = groupFind(id);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Report r : g.reports) {
			JSONObject o = new JSONObject();
			o.put("user_id", r.userId);
			o.put("user_name", store.nickName(r.userId));
			o.put("report_time", r.time);
			o.put("location", Views.location(r.location));
			list.add(0, o);
		}
		return array(page(list, call));
	}

	// ------------------------------------------------------------------ my lists and search

	/** MyEventBean: events and group finds the asker made, newest first. */
	private Object myPublishing(Call call) {
		User me = me(call);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Party p : store.parties.values()) {
			if (p.creatorId.equals(me.userId)) {
				list.add(withCreateTime(views.party(p, me.userId, null, null), p.createTime));
			}
		}
		for (GroupFind g : store.groupFinds.values()) {
			if (g.creatorId.equals(me.userId)) {
				list.add(withCreateTime(views.groupFind(g, me.userId, null, null), g.createTime));
			}
		}
		return array(page(newestFirst(list), call));
	}

	/** MyEventBean: events and group finds the asker has applied to, newest first. */
	private Object myRegistered(Call call) {
		User me = me(call);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Party p : store.parties.values()) {
			Attendee a = views.attendeeOf(p.attendees, me.userId);
			if (a != null) {
				list.add(withCreateTime(views.party(p, me.userId, null, null), a.registerTime));
			}
		}
		for (GroupFind g : store.groupFinds.values()) {
			Attendee a = views.attendeeOf(g.attendees, me.userId);
			if (a != null) {
				list.add(withCreateTime(views.groupFind(g, me.userId, null, null), a.registerTime));
			}
		}
		return array(page(newestFirst(list), call));
	}

	private static JSONObject withCreateTime(JSONObject o, long time) {
		o.put("create_time", time);
		return o;
	}

	private static List<JSONObject> newestFirst(List<JSONObject> list) {
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject x, JSONObject y) {
				return Long.compare(y.getLongValue("create_time"), x.getLongValue("create_time"));
			}
		});
		return list;
	}

	private List<JSONObject> matchingUsers(User me, String text) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (User u : store.users.values()) {
			if (!u.userId.equals(me.userId) && contains(u.nickName, text)) {
				list.add(views.searchUser(u));
			}
		}
		return list;
	}

	/** SearchResult {friends, parties, group_finds}. */
	private Object search(Call call) {
		User me = me(call);
		String text = content(call);
		JSONObject o = new JSONObject();
		o.put("friends", array(page(matchingUsers(me, text), call)));
		o.put("parties", array(page(matchingParties(me, text, latitude(call), longitude(call)), call)));
		o.put("group_finds", array(page(matchingGroupFinds(me, text), call)));
		return o;
	}

	private Object searchUsers(Call call) {
		User me = me(call);
		return array(page(matchingUsers(me, content(call)), call));
	}

	/** Body: phone numbers; [ContactInfoBean {id, nickname, telephone as sent}] of the registered. */
	private Object contacts(Call call) {
		User me = me(call);
		JSONArray answer = new JSONArray();
		for (String number : Views.strings(call.jsonArray())) {
			String digits = number.replaceAll("[^0-9]", "");
			for (User u : store.users.values()) {
				String phone = u.telephone.replaceAll("[^0-9]", "");
				if (!u.userId.equals(me.userId) && phone.length() > 0 && (digits.equals(phone) || digits.endsWith(phone) && digits.length() - phone.length() <= 4)) {
					JSONObject o = new JSONObject();
					o.put("id", u.userId);
					o.put("nickname", u.nickName);
					o.put("telephone", number);
					answer.add(o);
					break;
				}
			}
		}
		return answer;
	}

	private Object userBeacon(Call call, String userId) {
		me(call);
		User u = store.users.get(userId);
		if (u == null) {
			throw new Fail(404, "No such user");
		}
		return views.beaconForUser(u);
	}

	// ------------------------------------------------------------------ beacons

	private Object myBeacons(Call call) {
		User me = me(call);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Beacon b : store.boundBeacons.values()) {
			if (me.userId.equals(b.ownerId)) {
				list.add(views.beacon(b));
			}
		}
		return array(page(list, call));
	}

	/** Body [BeaconInfo]: bound to the asker; a beacon of someone else refuses all (as text). */
	private Object bindBeacons(Call call) {
		User me = me(call);
		List<Beacon> list = Views.beaconsFrom(call.jsonArray());
		for (Beacon b : list) {
			Beacon bound = store.boundBeacons.get(b.key());
			if (bound != null && !me.userId.equals(bound.ownerId)) {
				return "The beacon " + (b.beaconName == null ? b.minorId : b.beaconName) + " is already bound by another user";
			}
		}
		for (Beacon b : list) {
			Beacon bound = store.boundBeacons.get(b.key());
			if (bound == null) {
				b.id = store.newBeaconId();
				b.ownerId = me.userId;
				store.boundBeacons.put(b.key(), b);
			} else {
				bound.beaconName = b.beaconName;
				bound.beaconType = b.beaconType;
				if (b.mac != null) {
					bound.mac = b.mac;
				}
			}
		}
		return null;
	}

	/** Query beacons=[BeaconInfo]: the asker's bound beacons among them are unbound. */
	private Object unbindBeacons(Call call) {
		User me = me(call);
		String json = call.param("beacons");
		if (json != null && json.trim().startsWith("[")) {
			for (Beacon b : Views.beaconsFrom(JSON.parseArray(json))) {
				Beacon bound = store.boundBeacons.get(b.key());
				if (bound != null && me.userId.equals(bound.ownerId)) {
					store.boundBeacons.remove(b.key());
				}
			}
		}
		return null;
	}

	/** Query beacons=[BeaconInfo]: the known ones (bound devices, event and group-find beacons). */
	private Object queryBeacons(Call call) {
		me(call);
		String json = call.param("beacons");
		JSONArray answer = new JSONArray();
		if (json == null || !json.trim().startsWith("[")) {
			return answer;
		}
		for (Beacon asked : Views.beaconsFrom(JSON.parseArray(json))) {
			Beacon known = store.boundBeacons.get(asked.key());
			if (known == null) {
				known = findIn(asked.key());
			}
			if (known != null) {
				answer.add(views.beacon(known));
			}
		}
		return answer;
	}

	private Beacon findIn(String key) {
		for (Party p : store.parties.values()) {
			for (Beacon b : p.beacons) {
				if (!p.deleted && b.key().equals(key)) {
					return b;
				}
			}
		}
		for (GroupFind g : store.groupFinds.values()) {
			for (Beacon b : g.beacons) {
				if (g.state == 0 && b.key().equals(key)) {
					return b;
				}
			}
		}
		return null;
	}

	/** A new identity (uuid, major, minor, name) for a blank Bealinks beacon. */
	private Object allocateBeacon(Call call) {
		me(call);
		return views.beacon(store.allocateDeviceBeacon());
	}

	/** BeaconForUser of the asker's friends (following each other). */
	private Object friendBeacons(Call call) {
		User me = me(call);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (User u : store.users.values()) {
			if (store.status(me.userId, u.userId) == 2 && !store.blacklisted(me.userId, u.userId)) {
				list.add(views.beaconForUser(u));
			}
		}
		return array(page(list, call));
	}

	/** The beacon a scanned code (id) names: an allocated identity or a bound beacon; else none. */
	private Object scannedBeacon(Call call) {
		me(call);
		String id = call.param("id");
		if (id == null) {
			return null;
		}
		Beacon b = store.allocatedBeacons.get(id.trim());
		if (b == null) {
			for (Beacon bound : store.boundBeacons.values()) {
				if (id.trim().equals(String.valueOf(bound.id)) || id.trim().equalsIgnoreCase(bound.mac)) {
					b = bound;
				}
			}
		}
		return b == null ? null : views.beacon(b);
	}

	// ------------------------------------------------------------------ near-field rooms

	/** Body [BeaconInfo]: the rooms bound to any of them. */
	private Object nearbyRooms(Call call) {
		me(call);
		List<String> keys = new ArrayList<String>();
		for (Beacon b : Views.beaconsFrom(call.jsonArray())) {
			keys.add(b.key());
		}
		JSONArray answer = new JSONArray();
		for (Room r : store.rooms.values()) {
			for (Beacon b : r.beacons) {
				if (keys.contains(b.key())) {
					answer.add(views.room(r));
					break;
				}
			}
		}
		return answer;
	}

	/** Body MucRoomForBeacon (jid made by the app); {resultCode: 1, data: the room} answer. */
	private Object createBeaconRoom(Call call) {
		User me = me(call);
		JSONObject body = call.jsonObject();
		String jid = body.getString("jid");
		if (jid == null || jid.length() == 0) {
			throw new Fail(403, "The room has no jid");
		}
		Room r = new Room();
		r.id = store.newRoomId();
		r.jid = jid;
		r.name = body.getString("name");
		r.desc = body.getString("desc");
		r.userId = me.userId;
		r.createTime = Store.now();
		r.maxUserSize = body.containsKey("maxUserSize") ? body.getIntValue("maxUserSize") : 200;
		r.countryId = body.getIntValue("countryId");
		r.provinceId = body.getIntValue("provinceId");
		r.cityId = body.getIntValue("cityId");
		r.latitude = body.getDoubleValue("latitude");
		r.longitude = body.getDoubleValue("longitude");
		r.beacons = Views.beaconsFrom(body.getJSONArray("beacons"));
		store.rooms.put(r.id, r);
		LegacyApi.addMember(r, me.userId);
		JSONObject o = new JSONObject();
		o.put("resultCode", 1);
		o.put("data", views.room(r));
		return o;
	}

	// ------------------------------------------------------------------ uploads

	/** Multipart file[0..n]: kept under /files/; the JSON array of their paths, in that order. */
	private Object uploadImages(Call call) {
		me(call);
		List<Part> parts = new ArrayList<Part>();
		for (int i = 0; call.files.containsKey("file[" + i + "]"); i++) {
			parts.add(call.files.get("file[" + i + "]"));
		}
		for (String name : call.files.keySet()) {
			if (!name.matches("file\\[\\d+\\]")) {
				parts.add(call.files.get(name));
			}
		}
		if (parts.isEmpty()) {
			throw new Fail(403, "No file was sent");
		}
		String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
		JSONArray paths = new JSONArray();
		for (Part part : parts) {
			String ext = "";
			int dot = part.fileName == null ? -1 : part.fileName.lastIndexOf('.');
			if (dot >= 0 && part.fileName.length() - dot <= 6) {
				ext = part.fileName.substring(dot).toLowerCase();
			}
			String path = "upload/" + day + "/" + store.newFileNumber() + ext;
			StoredFile f = new StoredFile();
			f.data = part.data;
			f.contentType = Pages.contentType(ext, part.contentType);
			f.modified = Store.now();
			store.files.put(path, f);
			paths.add(path);
		}
		return paths;
	}
}
