// Part of the replacement for the app's own backend (not available): the data it keeps, in memory.
package com.belrenia.bealinks.server;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the replacement backend knows, kept in memory for the life of the JVM: users and
 * their sessions, relations, rooms, events ("parties"), group finds, favorites, beacons, circle
 * posts and uploaded files. All access goes through the Backend while it holds this object's
 * lock.
 */
final class Store {

	/** The uuid of every personal beacon (a phone advertising as its user). */
	static final String PERSONAL_UUID = "B5A1C0DE-0001-4E2B-9C2D-BEA11A5C0001";
	/** The uuid given to blank Bealinks beacons by beacons/allocate. */
	static final String DEVICE_UUID = "B5A1C0DE-0002-4E2B-9C2D-BEA11A5C0002";
	/** Sessions last a week. */
	static final long TOKEN_SECONDS = 7 * 24 * 3600;

	private final SecureRandom random = new SecureRandom();

	private int userSeq = 100000;
	private int objectSeq = 0;	// parties and group finds share one id space (share links name either)
	private int roomSeq = 0;
	private int attendeeSeq = 0;
	private int commentSeq = 0;
	private int signSeq = 0;
	private int favoriteSeq = 0;
	private int likeSeq = 0;
	private int reportSeq = 0;
	private int beaconSeq = 0;
	private int circleSeq = 0;
	private int fileSeq = 0;
	private int personalMinor = 0;
	private int deviceMinor = 0;

	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, Session> sessions = new LinkedHashMap<String, Session>();
	/** Key: from + "/" + to. */
	final Map<String, Relation> relations = new LinkedHashMap<String, Relation>();
	final Map<String, Room> rooms = new LinkedHashMap<String, Room>();
	final Map<String, Party> parties = new LinkedHashMap<String, Party>();
	final Map<String, GroupFind> groupFinds = new LinkedHashMap<String, GroupFind>();
	final Map<String, Favorite> favorites = new LinkedHashMap<String, Favorite>();
	/** Bound devices, key: beaconKey. */
	final Map<String, Beacon> boundBeacons = new LinkedHashMap<String, Beacon>();
	/** Identities handed out by beacons/allocate, key: their id. */
	final Map<String, Beacon> allocatedBeacons = new LinkedHashMap<String, Beacon>();
	final List<CircleMsg> circle = new ArrayList<CircleMsg>();
	/** Uploaded images, key: the path under /files/. */
	final Map<String, StoredFile> files = new LinkedHashMap<String, StoredFile>();
	/** Avatars, key: user id. */
	final Map<String, StoredFile> avatars = new LinkedHashMap<String, StoredFile>();
	final List<Classify> classifies = new ArrayList<Classify>();

	Store() {
		String[] names = { "Party", "Sports", "Meeting", "Travel", "Dining", "Other", "Find" };
		for (int i = 0; i < names.length; i++) {
			classifies.add(new Classify(String.valueOf(i + 1), names[i]));
		}
	}

	// ------------------------------------------------------------------ ids and helpers

	String newUserId() {
		return String.valueOf(++userSeq);
	}

	String newObjectId() {
		return String.valueOf(++objectSeq);
	}

	String newRoomId() {
		return String.valueOf(++roomSeq);
	}

	int newAttendeeId() {
		return ++attendeeSeq;
	}

	int newCommentId() {
		return ++commentSeq;
	}

	int newSignId() {
		return ++signSeq;
	}

	int newFavoriteId() {
		return ++favoriteSeq;
	}

	int newLikeId() {
		return ++likeSeq;
	}

	int newReportId() {
		return ++reportSeq;
	}

	int newBeaconId() {
		return ++beaconSeq;
	}

	String newCircleId() {
		return String.valueOf(++circleSeq);
	}

	int newFileNumber() {
		return ++fileSeq;
	}

	/** A fresh 32-digit hex string (tokens, room jids). */
	String randomHex() {
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		return hex(bytes);
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static String md5(String text) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}

	static String beaconKey(String uuid, String majorId, String minorId) {
		return (uuid == null ? "" : uuid.toUpperCase()) + ":" + majorId + ":" + minorId;
	}

	// ------------------------------------------------------------------ users and sessions

	/** The user whose phone is this number, or whose md5 is this text (login sends md5(phone)). */
	User userByPhone(String phoneOrMd5) {
		if (phoneOrMd5 == null || phoneOrMd5.length() == 0) {
			return null;
		}
		for (User u : users.values()) {
			if (phoneOrMd5.equals(u.telephone) || phoneOrMd5.equalsIgnoreCase(u.telephoneMd5)) {
				return u;
			}
		}
		return null;
	}

	User userByToken(String token) {
		Session s = token == null ? null : sessions.get(token);
		if (s == null || s.expires < now()) {
			return null;
		}
		return users.get(s.userId);
	}

	Session newSession(User user) {
		Session s = new Session();
		s.token = randomHex();
		s.userId = user.userId;
		s.expires = now() + TOKEN_SECONDS;
		sessions.put(s.token, s);
		return s;
	}

	Beacon newPersonalBeacon(User user) {
		Beacon b = new Beacon();
		b.id = newBeaconId();
		b.uuid = PERSONAL_UUID;
		b.majorId = "1";
		b.minorId = String.valueOf(++personalMinor);
		b.beaconName = user.nickName;
		b.ownerId = user.userId;
		b.addTime = now();
		return b;
	}

	Beacon allocateDeviceBeacon() {
		Beacon b = new Beacon();
		b.id = newBeaconId();
		b.uuid = DEVICE_UUID;
		b.majorId = "100";
		b.minorId = String.valueOf(++deviceMinor);
		b.beaconName = "Bealinks-" + b.minorId;
		b.addTime = now();
		allocatedBeacons.put(String.valueOf(b.id), b);
		return b;
	}

	// ------------------------------------------------------------------ relations

	Relation relation(String from, String to) {
		return relations.get(from + "/" + to);
	}

	Relation relationFor(String from, String to) {
		Relation r = relations.get(from + "/" + to);
		if (r == null) {
			r = new Relation();
			r.from = from;
			r.to = to;
			r.createTime = now();
			relations.put(from + "/" + to, r);
		}
		return r;
	}

	boolean follows(String from, String to) {
		Relation r = relation(from, to);
		return r != null && r.follow;
	}

	boolean blacklisted(String from, String to) {
		Relation r = relation(from, to);
		return r != null && r.blacklist;
	}

	/** 0 none, 1 from follows to, 2 both follow each other. */
	int status(String from, String to) {
		if (!follows(from, to)) {
			return 0;
		}
		return follows(to, from) ? 2 : 1;
	}

	String nickName(String userId) {
		User u = users.get(userId);
		return u == null ? null : u.nickName;
	}

	// ------------------------------------------------------------------ the kept records

	static final class User {
		String userId;
		String telephone;
		String telephoneMd5;
		/** md5 of the password, as the app sends it; also the chat (XMPP) password. */
		String password;
		String nickName;
		int userType;
		int sex;
		long birthday;
		int countryId;
		int provinceId;
		int cityId;
		int areaId;
		String location;
		long createTime;
		double latitude;
		double longitude;
		long loginTime;
		/** The start of the previous session: what the app may have missed since (MUC history). */
		long offlineTime;
		String model;
		String osVersion;
		String serial;
		int allowAtt = 1;
		int allowGreet = 1;
		int friendsVerify = 1;
		Beacon beacon;
	}

	static final class Session {
		String token;
		String userId;
		long expires;
	}

	/** What one user keeps about another: following, blacklisting, a remark name. */
	static final class Relation {
		String from;
		String to;
		boolean follow;
		boolean blacklist;
		String remarkName;
		long createTime;
	}

	static final class Room {
		String id;
		String jid;
		String name;
		String desc;
		String userId;
		long createTime;
		int maxUserSize = 1000;
		int countryId;
		int provinceId;
		int cityId;
		double latitude;
		double longitude;
		List<Beacon> beacons = new ArrayList<Beacon>();
		final Map<String, Member> members = new LinkedHashMap<String, Member>();
	}

	static final class Member {
		String userId;
		String nickName;
		long createTime;
		/** Muted until this time (seconds); 0 or past: may talk. */
		long talkTime;
	}

	static final class Party {
		String id;
		String creatorId;
		String title;
		String description;
		List<String> images = new ArrayList<String>();
		Location location;
		List<Beacon> beacons = new ArrayList<Beacon>();
		long startTime;
		long endTime;
		int classifyId;
		String type;
		int isPublic = 1;
		int isAttendeeInfoPublic = 1;
		int isSigninInfoPublic = 1;
		int isSigninManually = 1;
		int isCreRoom = 1;
		String offerReward;
		long createTime;
		boolean deleted;
		Room room;
		final List<Attendee> attendees = new ArrayList<Attendee>();
		final List<Sign> signs = new ArrayList<Sign>();
		final List<Comment> comments = new ArrayList<Comment>();
	}

	static final class Attendee {
		int id;
		String userId;
		String telephone;
		long registerTime;
	}

	static final class Sign {
		int id;
		String userId;
		long time;
	}

	static final class Comment {
		int id;
		String userId;
		String content;
		double rate;
		long time;
	}

	static final class GroupFind {
		String id;
		String creatorId;
		String title;
		String description;
		String reward;
		long loseTime;
		Location loseLocation;
		List<String> images = new ArrayList<String>();
		List<Beacon> beacons = new ArrayList<Beacon>();
		long createTime;
		/** 0 normal, 1 deleted, 2 over, 3 found. */
		int state;
		Room room;
		final List<Attendee> attendees = new ArrayList<Attendee>();
		final List<Like> likes = new ArrayList<Like>();
		final List<Report> reports = new ArrayList<Report>();
	}

	static final class Like {
		int id;
		String userId;
		long time;
	}

	static final class Report {
		int id;
		String userId;
		long time;
		Location location;
	}

	static final class Favorite {
		int id;
		String userId;
		/** 0 party, 1 group find. */
		int category;
		String objectId;
		long time;
	}

	static final class Location {
		String name;
		double latitude;
		double longitude;
	}

	static final class Beacon {
		int id;
		String uuid;
		String majorId;
		String minorId;
		String beaconName;
		int beaconType;
		String mac;
		long addTime;
		String ownerId;

		String key() {
			return beaconKey(uuid, majorId, minorId);
		}
	}

	static final class CircleMsg {
		String msgId;
		String userId;
		int type;
		String text;
		String images;
		String audio;
		String video;
		int timeLen;
		long time;
	}

	static final class StoredFile {
		byte[] data;
		String contentType;
		long modified;
	}

	static final class Classify {
		final String id;
		final String name;

		Classify(String id, String name) {
			this.id = id;
			this.name = name;
		}
	}
}
