// Part of the replacement for the app's own backend (not available): the JSON shapes of its answers,
// under the field names the app's beans read.
package com.belrenia.bealinks.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belrenia.bealinks.server.Store.Attendee;
import com.belrenia.bealinks.server.Store.Beacon;
import com.belrenia.bealinks.server.Store.Comment;
import com.belrenia.bealinks.server.Store.Favorite;
import com.belrenia.bealinks.server.Store.GroupFind;
import com.belrenia.bealinks.server.Store.Like;
import com.belrenia.bealinks.server.Store.Location;
import com.belrenia.bealinks.server.Store.Member;
import com.belrenia.bealinks.server.Store.Party;
import com.belrenia.bealinks.server.Store.Relation;
import com.belrenia.bealinks.server.Store.Room;
import com.belrenia.bealinks.server.Store.Sign;
import com.belrenia.bealinks.server.Store.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds each answer from the stored records, as seen by the asking user (flags such as
 * is_favorite, is_attended, the relation to another user).
 */
final class Views {

	private final Store store;

	Views(Store store) {
		this.store = store;
	}

	// ------------------------------------------------------------------ users

	/**
	 * User (bean.User): with friends = the viewer's relation to this user when it is another, and
	 * the password hash when it is the viewer.
	 */
	JSONObject user(User u, String viewerId) {
		JSONObject o = new JSONObject();
		o.put("userId", u.userId);
		o.put("nickName", u.nickName);
		o.put("nickname", u.nickName);
		o.put("telephone", u.telephone);
		o.put("sex", u.sex);
		o.put("birthday", u.birthday);
		o.put("countryId", u.countryId);
		o.put("provinceId", u.provinceId);
		o.put("cityId", u.cityId);
		o.put("areaId", u.areaId);
		o.put("userType", u.userType);
		o.put("createTime", u.createTime);
		o.put("offlineTime", u.offlineTime);
		JSONObject log = new JSONObject();
		log.put("latitude", u.latitude);
		log.put("longitude", u.longitude);
		log.put("loginTime", u.loginTime);
		log.put("offlineTime", u.offlineTime);
		o.put("loginLog", log);
		o.put("beacon", u.beacon == null ? null : beacon(u.beacon));
		if (viewerId != null && !viewerId.equals(u.userId)) {
			o.put("friends", attention(viewerId, u.userId));
		} else {
			// the user's own record: the app stores it whole, and logs in to chat with this hash
			o.put("password", u.password);
		}
		return o;
	}

	/** AttentionUser: what from keeps about to; status 0 none, 1 following, 2 each other. */
	JSONObject attention(String from, String to) {
		Relation r = store.relation(from, to);
		JSONObject o = new JSONObject();
		o.put("userId", from);
		o.put("toUserId", to);
		o.put("toNickName", store.nickName(to));
		o.put("remarkName", r == null ? null : r.remarkName);
		o.put("status", store.status(from, to));
		o.put("blacklist", r != null && r.blacklist ? 1 : 0);
		o.put("createTime", r == null ? 0 : r.createTime);
		o.put("companyId", 0);
		return o;
	}

	/** BeaconForUser: a user's personal beacon. */
	JSONObject beaconForUser(User u) {
		if (u == null || u.beacon == null) {
			return null;
		}
		JSONObject o = new JSONObject();
		o.put("id", u.beacon.id);
		o.put("userId", u.userId);
		o.put("nickName", u.nickName);
		o.put("uuid", u.beacon.uuid);
		o.put("majorId", u.beacon.majorId);
		o.put("minorId", u.beacon.minorId);
		return o;
	}

	JSONObject searchUser(User u) {
		JSONObject o = new JSONObject();
		o.put("user_id", u.userId);
		o.put("user_name", u.nickName);
		return o;
	}

	// ------------------------------------------------------------------ beacons and places

	/** BeaconInfo. */
	JSONObject beacon(Beacon b) {
		JSONObject o = new JSONObject();
		o.put("id", b.id);
		o.put("uuid", b.uuid);
		o.put("majorId", b.majorId);
		o.put("minorId", b.minorId);
		o.put("beaconName", b.beaconName);
		o.put("beacon_type", b.beaconType);
		o.put("mac", b.mac);
		o.put("addTime", b.addTime);
		return o;
	}

	JSONArray beacons(List<Beacon> list) {
		JSONArray a = new JSONArray();
		for (Beacon b : list) {
			a.add(beacon(b));
		}
		return a;
	}

	/** A beacon as the app sends it (BeaconInfo JSON); the uuid is kept upper case. */
	static Beacon beaconFrom(JSONObject o) {
		Beacon b = new Beacon();
		b.uuid = o.getString("uuid") == null ? null : o.getString("uuid").toUpperCase();
		b.majorId = o.getString("majorId");
		b.minorId = o.getString("minorId");
		b.beaconName = o.getString("beaconName");
		b.beaconType = o.getIntValue("beacon_type");
		b.mac = o.getString("mac");
		b.addTime = o.getLongValue("addTime");
		if (b.addTime == 0) {
			b.addTime = Store.now();
		}
		return b;
	}

	static List<Beacon> beaconsFrom(JSONArray a) {
		List<Beacon> list = new ArrayList<Beacon>();
		if (a != null) {
			for (int i = 0; i < a.size(); i++) {
				JSONObject o = a.getJSONObject(i);
				if (o != null && o.getString("uuid") != null) {
					list.add(beaconFrom(o));
				}
			}
		}
		return list;
	}

	static JSONObject location(Location l) {
		if (l == null) {
			return null;
		}
		JSONObject o = new JSONObject();
		o.put("name", l.name);
		o.put("latitude", l.latitude);
		o.put("longitude", l.longitude);
		return o;
	}

	static Location locationFrom(JSONObject o) {
		if (o == null) {
			return null;
		}
		Location l = new Location();
		l.name = o.getString("name");
		l.latitude = o.getDoubleValue("latitude");
		l.longitude = o.getDoubleValue("longitude");
		return l;
	}

	static List<String> strings(JSONArray a) {
		List<String> list = new ArrayList<String>();
		if (a != null) {
			for (int i = 0; i < a.size(); i++) {
				if (a.getString(i) != null) {
					list.add(a.getString(i));
				}
			}
		}
		return list;
	}

	/** Metres between two points (haversine). */
	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double r = 6371000;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	// ------------------------------------------------------------------ rooms

	/** MucRoom (MucRoomForBeacon): jid is the room's node name on conference.localhost. */
	JSONObject room(Room r) {
		if (r == null) {
			return null;
		}
		JSONObject o = new JSONObject();
		o.put("id", r.id);
		o.put("jid", r.jid);
		o.put("name", r.name);
		o.put("desc", r.desc);
		o.put("userId", r.userId);
		o.put("nickName", store.nickName(r.userId));
		o.put("createTime", r.createTime);
		o.put("timeSend", r.createTime);
		o.put("maxUserSize", r.maxUserSize);
		o.put("countryId", r.countryId);
		o.put("provinceId", r.provinceId);
		o.put("cityId", r.cityId);
		o.put("latitude", r.latitude);
		o.put("longitude", r.longitude);
		o.put("beacons", beacons(r.beacons));
		JSONArray members = new JSONArray();
		for (Member m : r.members.values()) {
			JSONObject mo = new JSONObject();
			mo.put("userId", m.userId);
			mo.put("nickName", m.nickName != null ? m.nickName : store.nickName(m.userId));
			mo.put("role", m.userId.equals(r.userId) ? 1 : 2);
			mo.put("talkTime", m.talkTime);
			mo.put("createTime", m.createTime);
			members.add(mo);
		}
		o.put("members", members);
		o.put("userSize", r.members.size());
		return o;
	}

	// ------------------------------------------------------------------ parties

	JSONObject attendee(Attendee a, boolean withPhone) {
		JSONObject o = new JSONObject();
		o.put("attendee_id", String.valueOf(a.id));
		o.put("user_id", a.userId);
		o.put("user_name", store.nickName(a.userId));
		o.put("telephone", withPhone ? a.telephone : null);
		o.put("register_time", a.registerTime);
		return o;
	}

	JSONObject comment(Comment c) {
		JSONObject o = new JSONObject();
		o.put("comment_id", String.valueOf(c.id));
		o.put("user_id", c.userId);
		o.put("user_name", store.nickName(c.userId));
		o.put("content", c.content);
		o.put("rate", c.rate);
		o.put("comment_time", c.time);
		return o;
	}

	JSONObject sign(Sign s) {
		JSONObject o = new JSONObject();
		o.put("user_id", s.userId);
		o.put("user_name", store.nickName(s.userId));
		o.put("signin_time", s.time);
		return o;
	}

	static double averageRate(List<Comment> comments) {
		if (comments.isEmpty()) {
			return 0;
		}
		double sum = 0;
		for (Comment c : comments) {
			sum += c.rate;
		}
		return sum / comments.size();
	}

	/** 0 on, 1 deleted, 2 over. */
	static int partyState(Party p) {
		if (p.deleted) {
			return 1;
		}
		return p.endTime > 0 && p.endTime < Store.now() ? 2 : 0;
	}

	Attendee attendeeOf(List<Attendee> list, String userId) {
		for (Attendee a : list) {
			if (a.userId.equals(userId)) {
				return a;
			}
		}
		return null;
	}

	Favorite favoriteOf(String userId, int category, String objectId) {
		for (Favorite f : store.favorites.values()) {
			if (f.userId.equals(userId) && f.category == category && f.objectId.equals(objectId)) {
				return f;
			}
		}
		return null;
	}

	int favoriteCount(int category, String objectId) {
		int n = 0;
		for (Favorite f : store.favorites.values()) {
			if (f.category == category && f.objectId.equals(objectId)) {
				n++;
			}
		}
		return n;
	}

	/**
	 * EventBean as the viewer sees it, with the MyEventBean fields too (time, category, object_id,
	 * state): the favorites and "my" lists are read as either. The distance (metres) is given when
	 * the viewer's position is.
	 */
	JSONObject party(Party p, String viewerId, Double latitude, Double longitude) {
		JSONObject o = new JSONObject();
		o.put("id", p.id);
		o.put("title", p.title);
		o.put("description", p.description);
		o.put("image", p.images.isEmpty() ? null : p.images.get(0));
		o.put("images", new JSONArray(new ArrayList<Object>(p.images)));
		o.put("location", location(p.location));
		o.put("beacons", beacons(p.beacons));
		o.put("start_time", p.startTime);
		o.put("end_time", p.endTime);
		o.put("classify_id", p.classifyId);
		o.put("type", p.type);
		o.put("creator_id", p.creatorId);
		o.put("creator_name", store.nickName(p.creatorId));
		o.put("favorite_count", favoriteCount(0, p.id));
		o.put("comment_count", p.comments.size());
		o.put("attendee_count", p.attendees.size());
		Favorite f = favoriteOf(viewerId, 0, p.id);
		o.put("is_favorite", f == null ? 0 : 1);
		o.put("favorite_id", f == null ? null : String.valueOf(f.id));
		Attendee mine = attendeeOf(p.attendees, viewerId);
		o.put("is_attended", mine == null ? 0 : 1);
		o.put("attendee_id", mine == null ? null : String.valueOf(mine.id));
		boolean signed = false;
		for (Sign s : p.signs) {
			signed |= s.userId.equals(viewerId);
		}
		o.put("is_sign", signed ? 1 : 0);
		o.put("party_state", partyState(p));
		if (latitude != null && longitude != null && p.location != null) {
			o.put("distance", String.valueOf(Math.round(distance(latitude, longitude, p.location.latitude, p.location.longitude))));
		}
		o.put("is_public", p.isPublic);
		o.put("is_attendee_info_public", p.isAttendeeInfoPublic);
		o.put("is_signin_info_public", p.isSigninInfoPublic);
		o.put("is_signin_manually", p.isSigninManually);
		o.put("is_cre_room", p.isCreRoom);
		o.put("offerReward", p.offerReward);
		boolean showPhones = p.isAttendeeInfoPublic == 1 || p.creatorId.equals(viewerId);
		JSONArray attendees = new JSONArray();
		for (int i = p.attendees.size() - 1; i >= 0; i--) {
			Attendee a = p.attendees.get(i);
			attendees.add(attendee(a, showPhones || a.userId.equals(viewerId)));
		}
		o.put("attendees", attendees);
		JSONArray comments = new JSONArray();
		for (int i = p.comments.size() - 1; i >= 0; i--) {
			comments.add(comment(p.comments.get(i)));
		}
		o.put("comments", comments);
		o.put("average_comment_rate", averageRate(p.comments));
		o.put("mucRoom", room(p.room));
		o.put("roomId", p.room == null ? null : p.room.id);
		o.put("time", p.startTime);
		o.put("category", 0);
		o.put("object_id", p.id);
		o.put("state", partyState(p));
		return o;
	}

	// ------------------------------------------------------------------ group finds

	/** GroupFindBean as the viewer sees it, with the MyEventBean fields too. */
	JSONObject groupFind(GroupFind g, String viewerId, Double latitude, Double longitude) {
		JSONObject o = new JSONObject();
		o.put("id", g.id);
		o.put("creator_id", g.creatorId);
		o.put("creator_name", store.nickName(g.creatorId));
		o.put("lose_time", g.loseTime);
		o.put("lose_location", location(g.loseLocation));
		o.put("images", new JSONArray(new ArrayList<Object>(g.images)));
		o.put("title", g.title);
		o.put("reward", g.reward);
		o.put("description", g.description);
		o.put("creator_time", g.createTime);
		Like mine = null;
		JSONArray likes = new JSONArray();
		for (Like l : g.likes) {
			if (l.userId.equals(viewerId)) {
				mine = l;
			}
			JSONObject lo = new JSONObject();
			lo.put("user_id", l.userId);
			lo.put("user_name", store.nickName(l.userId));
			likes.add(lo);
		}
		o.put("is_like", mine == null ? 0 : 1);
		o.put("like_id", mine == null ? -1 : mine.id);
		o.put("likes", likes);
		o.put("beacons", beacons(g.beacons));
		JSONArray attendees = new JSONArray();
		for (int i = g.attendees.size() - 1; i >= 0; i--) {
			attendees.add(attendee(g.attendees.get(i), g.creatorId.equals(viewerId) || g.attendees.get(i).userId.equals(viewerId)));
		}
		o.put("attendees", attendees);
		o.put("attendee_count", g.attendees.size());
		Attendee me = attendeeOf(g.attendees, viewerId);
		o.put("attendee_id", me == null ? -1 : me.id);
		o.put("is_attendee", me == null ? 0 : 1);
		Favorite f = favoriteOf(viewerId, 1, g.id);
		o.put("is_favorite", f == null ? 0 : 1);
		o.put("favorite_id", f == null ? -1 : f.id);
		o.put("group_find_state", g.state);
		o.put("mucRoom", room(g.room));
		if (latitude != null && longitude != null && g.loseLocation != null) {
			o.put("distance", String.valueOf(Math.round(distance(latitude, longitude, g.loseLocation.latitude, g.loseLocation.longitude))));
		}
		o.put("time", g.loseTime);
		o.put("category", 1);
		o.put("object_id", g.id);
		o.put("state", g.state);
		o.put("image", g.images.isEmpty() ? null : g.images.get(0));
		return o;
	}
}
