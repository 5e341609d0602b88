// Part of the replacement for the app's own backend (not available): the legacy form API, answered in
// the {resultCode, resultMsg, data} envelope.
package com.belrenia.bealinks.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belrenia.bealinks.server.Call.Fail;
import com.belrenia.bealinks.server.Call.Part;
import com.belrenia.bealinks.server.Store.CircleMsg;
import com.belrenia.bealinks.server.Store.Member;
import com.belrenia.bealinks.server.Store.Relation;
import com.belrenia.bealinks.server.Store.Room;
import com.belrenia.bealinks.server.Store.Session;
import com.belrenia.bealinks.server.Store.StoredFile;
import com.belrenia.bealinks.server.Store.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The legacy endpoints (Volley form POST, or GET with a query; the session in access_token).
 * Success is resultCode 1; a refusal is resultCode 0 with resultMsg, except verify/telephone,
 * where 0 means "registered" and -1 a bad request.
 */
final class LegacyApi {

	/** The account that sends room notices (types 901-907) over XMPP. */
	static final String ROOM_NOTICES = "10005";

	private final Backend backend;
	private final Store store;
	private final Views views;

	LegacyApi(Backend backend) {
		this.backend = backend;
		store = backend.store;
		views = new Views(store);
	}

	void handle(Call call) throws IOException {
		String path = call.path;
		Object data;
		try {
			data = route(path, call);
		} catch (Fail f) {
			reply(call, f.code, f.getMessage(), null, false);
			return;
		}
		reply(call, 1, "", data, true);
	}

	private void reply(Call call, int code, String message, Object data, boolean withData) throws IOException {
		JSONObject o = new JSONObject();
		o.put("resultCode", code);
		o.put("resultMsg", message);
		if (withData && data != null) {
			o.put("data", data);
		}
		Backend.send(call.exchange, 200, "application/json; charset=UTF-8", Backend.json(o));
	}

	private Object route(String path, Call call) {
		if (path.equals("/verify/telephone")) return verifyTelephone(call);
		if (path.equals("/user/register")) return register(call);
		if (path.equals("/user/login")) return login(call);
		if (path.equals("/user/password/reset")) return resetPassword(call);
		if (path.equals("/user/password/update")) return changePassword(call);
		if (path.equals("/upload/avatar")) return uploadAvatar(call);
		if (path.equals("/user/get")) return getUser(call);
		if (path.equals("/user/update")) return updateUser(call);
		if (path.equals("/user/settings/update")) return updateSettings(call);
		if (path.equals("/user/query")) return searchUsers(call);
		if (path.equals("/nearby/user")) return nearbyUsers(call);
		if (path.equals("/friends/attention/list")) return attentionList(call);
		if (path.equals("/friends/remark")) return remark(call);
		if (path.equals("/friends/blacklist/add")) return blacklist(call);
		if (path.equals("/friends/attention/delete")) return unfollow(call);
		if (path.equals("/friends/delete")) return deleteFriend(call);
		if (path.equals("/friends/add")) return acceptFriend(call);
		if (path.equals("/friends/attention/add")) return follow(call);
		if (path.equals("/circle/user/list")) return circleList(call);
		if (path.equals("/circle/msg/add")) return circleAdd(call);
		if (path.equals("/room/list")) return roomList(call);
		if (path.equals("/room/join")) return roomJoin(call);
		if (path.equals("/room/get")) return roomGet(call);
		if (path.equals("/room/quit")) return roomQuit(call);
		if (path.equals("/room/delete")) return roomDelete(call);
		if (path.equals("/room/member/delete")) return memberDelete(call);
		if (path.equals("/room/add")) return roomAdd(call);
		if (path.equals("/room/update")) return roomUpdate(call);
		if (path.equals("/room/member/add")) return memberAdd(call);
		if (path.equals("/room/member/update")) return memberUpdate(call);
		throw new Fail(0, "Unknown request: " + path);
	}

	private User me(Call call) {
		User u = store.userByToken(call.token());
		if (u == null) {
			throw new Fail(0, "Please log in again");
		}
		return u;
	}

	private User other(Call call, String name) {
		User u = store.users.get(call.param(name));
		if (u == null) {
			throw new Fail(0, "No such user");
		}
		return u;
	}

	private static String required(Call call, String name) {
		String v = call.param(name);
		if (v == null || v.trim().length() == 0) {
			throw new Fail(0, "Missing " + name);
		}
		return v.trim();
	}

	private static <T> List<T> page(List<T> list, Call call, int defaultSize) {
		int size = Math.max(1, call.intParam("pageSize", defaultSize));
		int from = Math.max(0, call.intParam("pageIndex", 0)) * size;
		if (from >= list.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + size)));
	}

	// ------------------------------------------------------------------ account

	/** 1: the number is free; 0: it is registered. */
	private Object verifyTelephone(Call call) {
		String phone = call.param("telephone");
		if (phone == null || phone.trim().length() == 0) {
			throw new Fail(-1, "Please enter the phone number");
		}
		if (store.userByPhone(phone.trim()) != null) {
			throw new Fail(0, "This phone number is already registered");
		}
		return null;
	}

	/** The plain phone number; makes the user, the personal beacon and the chat account. */
	private Object register(Call call) {
		String phone = required(call, "telephone");
		String password = required(call, "password");
		String nickName = call.param("nickname");
		if (store.userByPhone(phone) != null) {
			throw new Fail(0, "This phone number is already registered");
		}
		User u = new User();
		u.userId = store.newUserId();
		u.telephone = phone;
		u.telephoneMd5 = Store.md5(phone);
		u.password = password;
		u.nickName = nickName;
		u.userType = call.intParam("userType", 1);
		u.sex = call.intParam("sex", 1);
		u.birthday = call.longParam("birthday", 0);
		u.provinceId = call.intParam("provinceId", 0);
		u.cityId = call.intParam("cityId", 0);
		u.areaId = call.intParam("areaId", 0);
		u.location = call.param("location");
		u.createTime = Store.now();
		deviceAndPlace(u, call);
		u.beacon = store.newPersonalBeacon(u);
		if (!backend.xmpp.createAccount(u.userId, password)) {
			throw new Fail(0, "The chat server refused the account");
		}
		store.users.put(u.userId, u);
		return session(u);
	}

	/** telephone is md5(phone) (the plain number is taken too); password is md5(password). */
	private Object login(Call call) {
		User u = store.userByPhone(call.param("telephone"));
		if (u == null || !u.password.equals(call.param("password"))) {
			throw new Fail(0, "Wrong phone number or password");
		}
		deviceAndPlace(u, call);
		return session(u);
	}

	private void deviceAndPlace(User u, Call call) {
		if (call.param("model") != null) {
			u.model = call.param("model");
			u.osVersion = call.param("osVersion");
			u.serial = call.param("serial");
		}
		if (call.doubleParam("latitude") != 0 || call.doubleParam("longitude") != 0) {
			u.latitude = call.doubleParam("latitude");
			u.longitude = call.doubleParam("longitude");
		}
	}

	/** LoginRegisterResult: a new session; the previous login start becomes offlineTime. */
	private JSONObject session(User u) {
		u.offlineTime = u.loginTime != 0 ? u.loginTime : u.createTime;
		u.loginTime = Store.now();
		Session s = store.newSession(u);
		JSONObject o = new JSONObject();
		o.put("userId", u.userId);
		o.put("nickName", u.nickName);
		o.put("telephone", u.telephone);
		o.put("access_token", s.token);
		o.put("expires_in", Store.TOKEN_SECONDS);
		o.put("offlineTime", u.offlineTime);
		return o;
	}

	/** RequestResult: a new md5 password for the (plain) phone number, also for chat. */
	private Object resetPassword(Call call) {
		User u = store.userByPhone(required(call, "telephone"));
		if (u == null) {
			throw new Fail(0, "This phone number is not registered");
		}
		setPassword(u, required(call, "newPassword"));
		return new JSONObject();
	}

	/** Both passwords in plain text (ChangePwdActivity); the md5 of the new one is kept. */
	private Object changePassword(Call call) {
		User u = me(call);
		String old = required(call, "oldPassword");
		if (!u.password.equals(Store.md5(old)) && !u.password.equals(old)) {
			throw new Fail(0, "The old password is wrong");
		}
		setPassword(u, Store.md5(required(call, "newPassword")));
		return new JSONObject();
	}

	private void setPassword(User u, String md5) {
		if (!md5.equals(u.password) && !backend.xmpp.changePassword(u.userId, u.password, md5)) {
			throw new Fail(0, "The chat server refused the new password");
		}
		u.password = md5;
	}

	/** Multipart userId + file1 (jpg): kept as the avatar, served at /avatar/(id%10000)/id.jpg. */
	private Object uploadAvatar(Call call) {
		User u = other(call, "userId");
		Part file = call.files.get("file1");
		if (file == null || file.data.length == 0) {
			throw new Fail(0, "No picture was sent");
		}
		StoredFile f = new StoredFile();
		f.data = file.data;
		f.contentType = "image/jpeg";
		f.modified = Store.now();
		store.avatars.put(u.userId, f);
		return null;
	}

	/** User: the asking user, or the one named by userId with the relation to the asker. */
	private Object getUser(Call call) {
		User me = me(call);
		String id = call.param("userId");
		User u = id == null || id.length() == 0 ? me : store.users.get(id);
		if (u == null) {
			throw new Fail(0, "No such user");
		}
		return views.user(u, me.userId);
	}

	private Object updateUser(Call call) {
		User u = me(call);
		if (call.param("nickname") != null && call.param("nickname").trim().length() > 0) {
			u.nickName = call.param("nickname").trim();
			u.beacon.beaconName = u.nickName;
		}
		u.sex = call.intParam("sex", u.sex);
		u.birthday = call.longParam("birthday", u.birthday);
		u.countryId = call.intParam("countryId", u.countryId);
		u.provinceId = call.intParam("provinceId", u.provinceId);
		u.cityId = call.intParam("cityId", u.cityId);
		u.areaId = call.intParam("areaId", u.areaId);
		return null;
	}

	/** The privacy switches; a request without a session (DataDownloadRequest) changes nothing. */
	private Object updateSettings(Call call) {
		User u = store.userByToken(call.token());
		if (u != null) {
			u.allowAtt = call.intParam("allowAtt", u.allowAtt);
			u.allowGreet = call.intParam("allowGreet", u.allowGreet);
			u.friendsVerify = call.intParam("friendsVerify", u.friendsVerify);
		}
		return null;
	}

	/** Users whose nickname holds the text (not the asker). */
	private Object searchUsers(Call call) {
		User me = me(call);
		String text = call.param("nickname") == null ? "" : call.param("nickname").trim().toLowerCase();
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (User u : store.users.values()) {
			if (!u.userId.equals(me.userId) && u.nickName != null && u.nickName.toLowerCase().contains(text)) {
				found.add(views.user(u, me.userId));
			}
		}
		return new JSONArray(new ArrayList<Object>(page(found, call, 20)));
	}

	/** Keeps the asker's position; the other users with a known position, nearest first. */
	private Object nearbyUsers(Call call) {
		final User me = me(call);
		final double lat = call.doubleParam("latitude");
		final double lon = call.doubleParam("longitude");
		if (lat != 0 || lon != 0) {
			me.latitude = lat;
			me.longitude = lon;
		}
		List<User> near = new ArrayList<User>();
		for (User u : store.users.values()) {
			if (!u.userId.equals(me.userId) && (u.latitude != 0 || u.longitude != 0)) {
				near.add(u);
			}
		}
		Collections.sort(near, new Comparator<User>() {
			@Override
			public int compare(User a, User b) {
				return Double.compare(Views.distance(me.latitude, me.longitude, a.latitude, a.longitude),
						Views.distance(me.latitude, me.longitude, b.latitude, b.longitude));
			}
		});
		JSONArray a = new JSONArray();
		for (User u : page(near, call, 20)) {
			JSONObject o = views.user(u, me.userId);
			o.put("distance", Math.round(Views.distance(me.latitude, me.longitude, u.latitude, u.longitude)));
			a.add(o);
		}
		return a;
	}

	// ------------------------------------------------------------------ relations

	/** AttentionUser for everyone the asker follows or has blacklisted. */
	private Object attentionList(Call call) {
		User me = me(call);
		JSONArray a = new JSONArray();
		for (Relation r : store.relations.values()) {
			if (r.from.equals(me.userId) && (r.follow || r.blacklist) && store.users.containsKey(r.to)) {
				a.add(views.attention(me.userId, r.to));
			}
		}
		return a;
	}

	private Object remark(Call call) {
		User me = me(call);
		User to = other(call, "toUserId");
		store.relationFor(me.userId, to.userId).remarkName = call.param("remarkName");
		return null;
	}

	/** The asker blacklists the user, who no longer follows the asker. */
	private Object blacklist(Call call) {
		User me = me(call);
		User to = other(call, "toUserId");
		store.relationFor(me.userId, to.userId).blacklist = true;
		Relation back = store.relation(to.userId, me.userId);
		if (back != null) {
			back.follow = false;
		}
		return null;
	}

	/** The asker stops following the user. */
	private Object unfollow(Call call) {
		User me = me(call);
		User to = other(call, "toUserId");
		Relation r = store.relation(me.userId, to.userId);
		if (r != null) {
			r.follow = false;
		}
		return null;
	}

	/** The friendship ends on both sides. */
	private Object deleteFriend(Call call) {
		User me = me(call);
		User to = other(call, "toUserId");
		Relation r = store.relation(me.userId, to.userId);
		if (r != null) {
			r.follow = false;
		}
		Relation back = store.relation(to.userId, me.userId);
		if (back != null) {
			back.follow = false;
		}
		return null;
	}

	/** Accepting a friend request: both follow each other. BeaconForUser: the friend's beacon. */
	private Object acceptFriend(Call call) {
		User me = me(call);
		User to = other(call, "toUserId");
		if (store.blacklisted(to.userId, me.userId)) {
			throw new Fail(0, "This user has blacklisted you");
		}
		Relation r = store.relationFor(me.userId, to.userId);
		r.follow = true;
		r.blacklist = false;
		store.relationFor(to.userId, me.userId).follow = true;
		return views.beaconForUser(to);
	}

	/** Following (also taking the user off the blacklist). AttentionUser: status 1 or 2. */
	private Object follow(Call call) {
		User me = me(call);
		User to = other(call, "toUserId");
		if (to.userId.equals(me.userId)) {
			throw new Fail(0, "You cannot follow yourself");
		}
		if (store.blacklisted(to.userId, me.userId)) {
			throw new Fail(0, "This user has blacklisted you");
		}
		Relation r = store.relationFor(me.userId, to.userId);
		r.follow = true;
		r.blacklist = false;
		return views.attention(me.userId, to.userId);
	}

	// ------------------------------------------------------------------ circle

	/** A user's circle posts, newest first. */
	private Object circleList(Call call) {
		me(call);
		User u = other(call, "userId");
		JSONArray a = new JSONArray();
		for (int i = store.circle.size() - 1; i >= 0; i--) {
			CircleMsg m = store.circle.get(i);
			if (m.userId.equals(u.userId)) {
				JSONObject o = new JSONObject();
				o.put("msgId", m.msgId);
				o.put("userId", m.userId);
				o.put("nickName", u.nickName);
				o.put("type", m.type);
				o.put("text", m.text);
				o.put("images", m.images == null ? null : JSON.parseArray(m.images));
				o.put("audio", m.audio);
				o.put("video", m.video);
				o.put("timeLen", m.timeLen);
				o.put("time", m.time);
				a.add(o);
			}
		}
		return a;
	}

	/** A circle post (type 1 text, 2 pictures, 3 voice, 4 video); data: its msgId. */
	private Object circleAdd(Call call) {
		User me = me(call);
		CircleMsg m = new CircleMsg();
		m.msgId = store.newCircleId();
		m.userId = me.userId;
		m.type = call.intParam("type", 1);
		m.text = call.param("text");
		m.images = call.param("images");
		m.audio = call.param("audio");
		m.video = call.param("video");
		m.timeLen = call.intParam("timeLen", 0);
		m.time = Store.now();
		store.circle.add(m);
		return m.msgId;
	}

	// ------------------------------------------------------------------ rooms

	Room room(Call call) {
		Room r = store.rooms.get(call.param("roomId"));
		if (r == null) {
			throw new Fail(0, "No such room");
		}
		return r;
	}

	/** Adds a member (once) to a room. */
	static Member addMember(Room r, String userId) {
		Member m = r.members.get(userId);
		if (m == null) {
			m = new Member();
			m.userId = userId;
			m.createTime = Store.now();
			r.members.put(userId, m);
		}
		return m;
	}

	/** Rooms the asker is in, newest first. */
	private Object roomList(Call call) {
		User me = me(call);
		List<Room> mine = new ArrayList<Room>();
		for (Room r : store.rooms.values()) {
			if (r.members.containsKey(me.userId)) {
				mine.add(0, r);
			}
		}
		JSONArray a = new JSONArray();
		for (Room r : page(mine, call, 20)) {
			a.add(views.room(r));
		}
		return a;
	}

	private Object roomJoin(Call call) {
		User me = me(call);
		addMember(room(call), me.userId);
		return null;
	}

	private Object roomGet(Call call) {
		me(call);
		return views.room(room(call));
	}

	/** Leaving a near-field room when out of its range: quietly. */
	private Object roomQuit(Call call) {
		User me = me(call);
		String userId = call.param("userId") == null ? me.userId : call.param("userId");
		if (!userId.equals(me.userId)) {
			throw new Fail(0, "Only you can leave for yourself");
		}
		room(call).members.remove(userId);
		return null;
	}

	/** The owner dissolves the room: notice 903 to the others. */
	private Object roomDelete(Call call) {
		User me = me(call);
		Room r = room(call);
		if (!r.userId.equals(me.userId)) {
			throw new Fail(0, "Only the owner can dissolve the room");
		}
		store.rooms.remove(r.id);
		notice(r, me, 903, null, null, null);
		return null;
	}

	/** A member leaves, or the owner removes one: notice 904 to everyone who was in. */
	private Object memberDelete(Call call) {
		User me = me(call);
		Room r = room(call);
		String userId = required(call, "userId");
		if (!userId.equals(me.userId) && !r.userId.equals(me.userId)) {
			throw new Fail(0, "Only the owner can remove a member");
		}
		if (r.members.containsKey(userId)) {
			notice(r, me, 904, userId, null, null);
			r.members.remove(userId);
		}
		return null;
	}

	/** A group chat made by the app (jid = room node): its creator and members; notices 907. */
	private Object roomAdd(Call call) {
		User me = me(call);
		Room r = new Room();
		r.id = store.newRoomId();
		r.jid = required(call, "jid");
		r.name = call.param("name");
		r.desc = call.param("desc");
		r.userId = me.userId;
		r.createTime = Store.now();
		store.rooms.put(r.id, r);
		addMember(r, me.userId);
		addMembers(r, me, call.param("text"));
		return views.room(r);
	}

	/** The owner renames the room (902), changes its notice (905), or hands it on (userId). */
	private Object roomUpdate(Call call) {
		User me = me(call);
		Room r = room(call);
		if (!r.userId.equals(me.userId)) {
			throw new Fail(0, "Only the owner can change the room");
		}
		String newOwner = call.param("userId");
		if (newOwner != null && newOwner.length() > 0) {
			if (!r.members.containsKey(newOwner)) {
				throw new Fail(0, "The new owner is not in the room");
			}
			r.userId = newOwner;
		}
		String name = call.param("roomName");
		if (name != null && name.length() > 0) {
			r.name = name;
			notice(r, me, 902, null, name, null);
		}
		String desc = call.param("desc");
		if (desc != null && desc.length() > 0) {
			r.desc = desc;
			notice(r, me, 905, null, desc, null);
		}
		return null;
	}

	private Object memberAdd(Call call) {
		User me = me(call);
		Room r = room(call);
		if (!r.members.containsKey(me.userId)) {
			throw new Fail(0, "You are not in this room");
		}
		addMembers(r, me, call.param("text"));
		return null;
	}

	/** The asker's nickname in the room (901), or the owner mutes a member until talkTime (906). */
	private Object memberUpdate(Call call) {
		User me = me(call);
		Room r = room(call);
		String userId = required(call, "userId");
		Member m = r.members.get(userId);
		if (m == null) {
			throw new Fail(0, "Not a member of this room");
		}
		String nickName = call.param("nickName");
		if (nickName != null && nickName.length() > 0) {
			if (!userId.equals(me.userId)) {
				throw new Fail(0, "Only you can change your nickname");
			}
			String oldName = nickInRoom(r, userId);
			m.nickName = nickName;
			notice(r, me, 901, userId, nickName, oldName);
		}
		if (call.param("talkTime") != null) {
			if (!r.userId.equals(me.userId)) {
				throw new Fail(0, "Only the owner can mute a member");
			}
			m.talkTime = call.longParam("talkTime", 0);
			notice(r, me, 906, userId, String.valueOf(m.talkTime), null);
		}
		return null;
	}

	/** Adds the users of a JSON array of ids; each new member is announced (907) to the room. */
	private void addMembers(Room r, User me, String idsJson) {
		if (idsJson == null || idsJson.trim().length() == 0) {
			return;
		}
		for (String id : Views.strings(JSON.parseArray(idsJson))) {
			if (store.users.containsKey(id) && !r.members.containsKey(id)) {
				addMember(r, id);
				notice(r, me, 907, id, null, null);
			}
		}
	}

	/**
	 * A room notice from account 10005 to every member but the sender (and to the member it is
	 * about): {objectId: room jid, fileName: room id, type, content, timeSend, fromUserId,
	 * fromUserName, toUserId, toUserName}; toUserName null: the member's name in the room.
	 */
	void notice(Room r, User from, int type, String toUserId, String content, String toUserName) {
		JSONObject o = new JSONObject();
		o.put("objectId", r.jid);
		o.put("fileName", r.id);
		o.put("type", type);
		o.put("content", content);
		o.put("timeSend", Store.now());
		o.put("fromUserId", from.userId);
		o.put("fromUserName", from.nickName);
		o.put("toUserId", toUserId);
		o.put("toUserName", toUserName != null || toUserId == null ? toUserName : nickInRoom(r, toUserId));
		String body = o.toJSONString();
		List<String> to = new ArrayList<String>(r.members.keySet());
		if (toUserId != null && !to.contains(toUserId)) {
			to.add(toUserId);
		}
		for (String userId : to) {
			if (!userId.equals(from.userId)) {
				backend.xmpp.sendNotice(ROOM_NOTICES, userId, body);
			}
		}
	}

	private String nickInRoom(Room r, String userId) {
		Member m = r.members.get(userId);
		return m != null && m.nickName != null ? m.nickName : store.nickName(userId);
	}
}
