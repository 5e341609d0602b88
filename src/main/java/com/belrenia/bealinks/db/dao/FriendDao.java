package com.belrenia.bealinks.db.dao;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.AttentionUser;
import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.bean.message.MucRoom;
import com.belrenia.bealinks.db.SQLiteHelper;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DateFormatUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * Singleton ORMLite DAO for Friend rows: contacts, rooms (roomFlag 1) and the fixed system entries
 * of each owner, with the last message and unread count of each conversation. SQL errors are
 * printed and swallowed; lookups then return null.
 */
public class FriendDao {
	/**
	 * Status of the fixed entries listed in the contacts: getAllFriends returns them with the
	 * friends.
	 */
	private static final int STATUS_SYSTEM = 8;

	/**
	 * 固定的系统条目（ID、名称、状态），下载好友列表时为每个账号建好：新的朋友、客服、添加好友、添加设备、添加活动
	 * 在通讯录里；活动通知（状态0）不在通讯录里，只在消息页的头部和会话列表里。
	 */
	private static final Object[][] SYSTEM_FRIENDS = {
			{"10001", "新的朋友", STATUS_SYSTEM},
			{"8888", "客服", STATUS_SYSTEM},
			{"10006", "添加好友", STATUS_SYSTEM},
			{"10007", "添加设备", STATUS_SYSTEM},
			{"10008", "添加活动", STATUS_SYSTEM},
			{"10011", "活动通知", 0},
	};

	public Dao<Friend, Integer> friendDao;

	private static FriendDao instance = null;

	public static final FriendDao getInstance() {
		if (instance == null) {
			// This lock is shared with AreasDao and the other DAO singletons.
			synchronized (AreasDao.class) {
				if (instance == null) {
					instance = new FriendDao();
				}
			}
		}
		return instance;
	}

	private FriendDao() {
		try {
			friendDao = DaoManager.createDao(OpenHelperManager.getHelper(AppUtils.getApp(), SQLiteHelper.class)
					.getConnectionSource(), Friend.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		OpenHelperManager.releaseHelper();
	}

	public Friend getFriend(String ownerId, String userId) {
		try {
			return friendDao.queryBuilder().where().eq("ownerId", ownerId).and().eq("userId", userId).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A row already stored for the same owner and user is overwritten with every field of friend,
	 * so a freshly built Friend also resets the last message and unread count.
	 */
	public void createOrUpdateFriend(Friend friend) {
		// Reusing the stored _id makes createOrUpdate update that row rather than insert a second
		// row for the pair.
		Friend exist = getFriend(friend.getOwnerId(), friend.getUserId());
		if (exist != null) {
			friend.set_id(exist.get_id());
		}
		try {
			friendDao.createOrUpdate(friend);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void deleteFriend(String ownerId, String userId) {
		try {
			DeleteBuilder<Friend, Integer> deleteBuilder = friendDao.deleteBuilder();
			deleteBuilder.where().eq("ownerId", ownerId).and().eq("userId", userId);
			friendDao.delete(deleteBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 0 when there is no row for the pair.
	 */
	public int getFriendStatus(String ownerId, String userId) {
		Friend friend = getFriend(ownerId, userId);
		// A missing row and a row with status 0, such as the activity notice entry, give the same
		// result here.
		return friend == null ? 0 : friend.getStatus();
	}

	public void updateFriendStatus(String ownerId, String userId, int status) {
		updateColumn(ownerId, userId, "status", status);
	}

	public void setRemarkName(String ownerId, String userId, String remarkName) {
		updateColumn(ownerId, userId, "remarkName", remarkName);
	}

	/**
	 * 更新我在群 roomJid 里的昵称
	 */
	public void updateNickName(String ownerId, String roomJid, String nickName) {
		updateColumn(ownerId, roomJid, "roomMyNickName", nickName);
	}

	/**
	 * 群改名：所有账号下 JID 为 roomJid 的群都改
	 */
	public void updateMucFriendRoomName(String roomJid, String roomName) {
		try {
			UpdateBuilder<Friend, Integer> updateBuilder = friendDao.updateBuilder();
			updateBuilder.updateColumnValue("nickName", roomName);
			// A non-zero roomFlag limits the rename to room rows, across every owner.
			updateBuilder.where().eq("userId", roomJid).and().ne("roomFlag", 0);
			friendDao.update(updateBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The room row whose roomId is id; null when there is none.
	 */
	public Friend getMucFriendByRoomId(String id) {
		try {
			// This lookup is not scoped to an owner. If the room is stored under several accounts,
			// any one of their rows may come back.
			return friendDao.queryBuilder().where().eq("roomId", id).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void markUserMessageRead(String ownerId, String userId) {
		updateColumn(ownerId, userId, "unReadNum", 0);
	}

	/**
	 * Adds one to the conversation's unread count.
	 */
	public void markUserMessageUnRead(String ownerId, String userId) {
		try {
			UpdateBuilder<Friend, Integer> updateBuilder = friendDao.updateBuilder();
			// The increment runs in SQL as unReadNum = unReadNum + 1, so no read-then-write step
			// sits between two concurrent increments.
			updateBuilder.updateColumnExpression("unReadNum", updateBuilder.escapeColumnName("unReadNum") + " + 1");
			updateBuilder.where().eq("ownerId", ownerId).and().eq("userId", userId);
			friendDao.update(updateBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the last message and the unread count, which takes the conversation out of the
	 * recent list; the contact itself stays.
	 */
	public void resetFriendMessage(String ownerId, String userId) {
		try {
			UpdateBuilder<Friend, Integer> updateBuilder = friendDao.updateBuilder();
			// A null content is what drops the row from getNearlyFriendMsg, which lists only rows
			// that have content.
			updateBuilder.updateColumnValue("content", null);
			updateBuilder.updateColumnValue("unReadNum", 0);
			updateBuilder.where().eq("ownerId", ownerId).and().eq("userId", userId);
			friendDao.update(updateBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Makes message the conversation's last message: its type, time and the text the recent list
	 * shows (media types and friend notices become a short description). Nothing happens when
	 * there is no row for the pair.
	 */
	public void updateLastChatMessage(String ownerId, String userId, ChatMessage message) {
		try {
			UpdateBuilder<Friend, Integer> updateBuilder = friendDao.updateBuilder();
			updateBuilder.updateColumnValue("type", message.getType());
			updateBuilder.updateColumnValue("content", getLastContent(message));
			updateBuilder.updateColumnValue("timeSend", message.getTimeSend());
			updateBuilder.where().eq("ownerId", ownerId).and().eq("userId", userId);
			friendDao.update(updateBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Puts a "new friend" notice as the last message of the conversation with friendUserId and
	 * adds one to its unread count.
	 */
	public void addNewFriendInMsgTable(String ownerId, String friendUserId) {
		try {
			UpdateBuilder<Friend, Integer> updateBuilder = friendDao.updateBuilder();
			// 508 is the type that getLastContent also maps to the new-friend text, so both paths
			// show the same string.
			updateBuilder.updateColumnValue("type", 508);
			updateBuilder.updateColumnValue("content", AppUtils.getApp().getString(R.string.msg_has_new_friend));
			// Stored in seconds, the unit that saveSystemFriends and saveRoom also write.
			updateBuilder.updateColumnValue("timeSend", DateFormatUtils.currentTimeSeconds());
			updateBuilder.updateColumnExpression("unReadNum", updateBuilder.escapeColumnName("unReadNum") + " + 1");
			updateBuilder.where().eq("ownerId", ownerId).and().eq("userId", friendUserId);
			friendDao.update(updateBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通讯录：关注的人、好友和固定的系统条目，不含群和黑名单
	 */
	public List<Friend> getAllFriends(String ownerId) {
		try {
			// Keeps statuses 1 and 2 plus STATUS_SYSTEM. Blacklisted rows (-1) and status 0 rows,
			// such as the activity notice, are left out.
			return friendDao.queryBuilder().where().eq("ownerId", ownerId).and().eq("roomFlag", 0)
					.and().in("status", 1, 2, STATUS_SYSTEM).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public List<Friend> getAllBlacklists(String ownerId) {
		try {
			return friendDao.queryBuilder().where().eq("ownerId", ownerId).and().eq("status", -1).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public List<Friend> getAllRooms(String ownerId) {
		try {
			// A non-zero roomFlag selects rooms, whatever their status.
			return friendDao.queryBuilder().where().eq("ownerId", ownerId).and().ne("roomFlag", 0).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 最近的会话：有最后一条消息的条目，黑名单除外，最新的在前
	 */
	public List<Friend> getNearlyFriendMsg(String ownerId) {
		try {
			// Rooms are included here; blacklisted contacts are not, even when they have a last
			// message.
			return friendDao.queryBuilder().orderBy("timeSend", false).where().eq("ownerId", ownerId)
					.and().isNotNull("content").and().ne("status", -1).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Stores the downloaded follow list on a pool thread, then posts listener.onCompleted() to
	 * handler. Each entry becomes or updates the contact toUserId (blacklisted entries get status
	 * -1); last messages and unread counts already stored are kept. The fixed system entries are
	 * created first when missing.
	 */
	public void addAttentionUsers(Handler handler, String ownerId, List<AttentionUser> attentionUsers,
			OnCompleteListener listener) {
		// Returns at once, before anything is stored.
		ThreadPoolHolder.getDefaultPool().execute(new AttentionUsersSaver(this, handler, ownerId, attentionUsers, listener));
	}

	/**
	 * Stores the downloaded rooms as room entries (roomFlag 1, keyed by the room jid) on a pool
	 * thread, then posts listener.onCompleted() to handler. Rooms already stored keep their last
	 * message, unread count and my nickname.
	 */
	public void addRooms(Handler handler, String ownerId, List<MucRoom> rooms, OnCompleteListener listener) {
		ThreadPoolHolder.getDefaultPool().execute(new RoomsSaver(this, handler, ownerId, rooms, listener));
	}

	final void saveSystemFriends(String ownerId) {
		for (Object[] systemFriend : SYSTEM_FRIENDS) {
			String userId = (String) systemFriend[0];
			// Only missing entries are created, so the stored last message and unread count of
			// each entry survive every download.
			if (getFriend(ownerId, userId) == null) {
				Friend friend = new Friend(userId, (String) systemFriend[1]);
				friend.setOwnerId(ownerId);
				friend.setRoomFlag(0);
				// The third column of SYSTEM_FRIENDS is a boxed Integer.
				friend.setStatus((Integer) systemFriend[2]);
				friend.setTimeCreate(DateFormatUtils.currentTimeSeconds());
				createOrUpdateFriend(friend);
			}
		}
	}

	final void saveAttentionUser(String ownerId, AttentionUser attentionUser) {
		Friend friend = getFriend(ownerId, attentionUser.getToUserId());
		if (friend == null) {
			friend = new Friend();
			friend.setOwnerId(ownerId);
			friend.setUserId(attentionUser.getToUserId());
			friend.setRoomFlag(0);
			// The creation time is set only for a new row; later downloads leave it as it is.
			friend.setTimeCreate(attentionUser.getCreateTime());
		}
		friend.setNickName(attentionUser.getToNickName());
		friend.setRemarkName(attentionUser.getRemarkName());
		friend.setCompanyId(attentionUser.getCompanyId());
		// Any non-zero blacklist flag overrides the downloaded status and is stored as -1.
		friend.setStatus(attentionUser.getBlacklist() == 0 ? attentionUser.getStatus() : -1);
		// Passing the stored row back keeps its content and unread count. A freshly built Friend
		// would reset them.
		createOrUpdateFriend(friend);
	}

	final void saveRoom(String ownerId, MucRoom room) {
		Friend friend = getFriend(ownerId, room.getJid());
		if (friend == null) {
			friend = new Friend();
			friend.setOwnerId(ownerId);
			friend.setUserId(room.getJid());
			// A new room gets the current time as its timeSend; an existing room keeps its own.
			friend.setTimeSend(DateFormatUtils.currentTimeSeconds());
		}
		friend.setNickName(room.getName());
		// A missing description is stored as an empty string, never as null.
		friend.setDescription(room.getDesc() == null ? "" : room.getDesc());
		friend.setRoomFlag(1);
		// Rooms are always stored with roomFlag 1 and status 2, even when the row already existed.
		friend.setStatus(2);
		friend.setRoomId(room.getId());
		friend.setRoomCreateUserId(room.getUserId());
		createOrUpdateFriend(friend);
	}

	private void updateColumn(String ownerId, String userId, String columnName, Object value) {
		try {
			UpdateBuilder<Friend, Integer> updateBuilder = friendDao.updateBuilder();
			updateBuilder.updateColumnValue(columnName, value);
			// This matches one pair under one owner. When there is no row, nothing changes and no
			// error is raised.
			updateBuilder.where().eq("ownerId", ownerId).and().eq("userId", userId);
			friendDao.update(updateBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The text the recent list shows for a message, the same way NearFieldRoomDao shows a room's
	 * last message: text, invitations (their JSON is parsed by the list) and notices keep their
	 * content, media types become a placeholder, and friend notices a short description. Never
	 * null.
	 */
	private String getLastContent(ChatMessage message) {
		Context app = AppUtils.getApp();
		String content;
		// Types not listed below keep their own content.
		switch (message.getType()) {
			case 2:
				content = app.getString(R.string.msg_picture);
				break;
			case 3:
				content = app.getString(R.string.msg_voice);
				break;
			case 4:
				content = app.getString(R.string.msg_location);
				break;
			case 5:
				content = app.getString(R.string.msg_animation);
				break;
			case 6:
				content = app.getString(R.string.msg_video);
				break;
			case 10:
				content = app.getString(R.string.msg_file);
				break;
			case 500:
				// A greeting with no text falls back to a stock greeting string.
				content = TextUtils.isEmpty(message.getContent()) ? app.getString(R.string.msg_be_say_hello)
						: message.getContent();
				break;
			case 501:
				content = app.getString(R.string.msg_be_passed);
				break;
			case 503:
				content = app.getString(R.string.msg_be_add_attention);
				break;
			case 506:
				content = app.getString(R.string.msg_has_new_recommend_friend);
				break;
			case 508:
				content = app.getString(R.string.msg_has_new_friend);
				break;
			default:
				content = message.getContent();
				break;
		}
		// Never null, so any stored message, even one with empty text, keeps its conversation in
		// getNearlyFriendMsg.
		return content == null ? "" : content;
	}
}
