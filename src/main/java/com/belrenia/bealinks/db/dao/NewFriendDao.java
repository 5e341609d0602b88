package com.belrenia.bealinks.db.dao;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.bean.message.NewFriendMessage;
import com.belrenia.bealinks.db.SQLiteHelper;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DateFormatUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * Singleton ORMLite DAO for new-friend messages; each owner keeps one row per other user, the
 * latest message. SQL errors are printed and swallowed.
 */
public class NewFriendDao {
	public Dao<NewFriendMessage, Integer> dao;

	private static NewFriendDao instance = null;

	public static final NewFriendDao getInstance() {
		if (instance == null) {
			// Locks on AreasDao.class, the same lock the UserDao and VideoFileDao singletons use.
			synchronized (AreasDao.class) {
				if (instance == null) {
					instance = new NewFriendDao();
				}
			}
		}
		return instance;
	}

	private NewFriendDao() {
		try {
			// A SQL error here is only printed, and dao then stays null.
			dao = DaoManager.createDao(OpenHelperManager.getHelper(AppUtils.getApp(), SQLiteHelper.class)
					.getConnectionSource(), NewFriendMessage.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Pairs with the getHelper call in the constructor.
		OpenHelperManager.releaseHelper();
	}

	/**
	 * Returns the first row for this owner and user, or null when there is none or the query
	 * fails.
	 */
	public NewFriendMessage getNewFriendById(String ownerId, String userId) {
		try {
			return dao.queryBuilder().where().eq("ownerId", ownerId).and().eq("userId", userId).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The message replaces the row stored for the same owner and user, if any.
	 */
	public void createOrUpdateNewFriend(NewFriendMessage message) {
		NewFriendMessage exist = getNewFriendById(message.getOwnerId(), message.getUserId());
		if (exist != null) {
			// Taking over the stored _id makes createOrUpdate overwrite that row instead of
			// inserting a second one for the pair.
			message.set_id(exist.get_id());
		}
		try {
			dao.createOrUpdate(message);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the message and raises the relation with its user to friendStatus (2 = friends):
	 * a missing contact is created from the message, and a lower status is replaced.
	 */
	public void ascensionNewFriend(NewFriendMessage message, int friendStatus) {
		createOrUpdateNewFriend(message);
		FriendDao friendDao = FriendDao.getInstance();
		Friend friend = friendDao.getFriend(message.getOwnerId(), message.getUserId());
		if (friend == null) {
			friend = new Friend(message.getUserId(), message.getNickName());
			friend.setOwnerId(message.getOwnerId());
			friend.setRemarkName(message.getRemarkName());
			friend.setRoomFlag(0);
			friend.setTimeCreate(DateFormatUtils.currentTimeSeconds());
			friend.setStatus(friendStatus);
			friendDao.createOrUpdateFriend(friend);
		} else if (friend.getStatus() < friendStatus) {
			friendDao.updateFriendStatus(message.getOwnerId(), message.getUserId(), friendStatus);
		}
	}

	/**
	 * The owner's new-friend messages, newest first.
	 */
	public List<NewFriendMessage> getAllNewFriendMsg(String ownerId) {
		try {
			return dao.queryBuilder().orderBy("timeSend", false).where().eq("ownerId", ownerId).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Returns null, not an empty list, when the query fails.
		return null;
	}

	public void markNewFriendRead(String ownerId) {
		try {
			UpdateBuilder<NewFriendMessage, Integer> updateBuilder = dao.updateBuilder();
			updateBuilder.updateColumnValue("isRead", true);
			// Only rows still unread are rewritten.
			updateBuilder.where().eq("ownerId", ownerId).and().eq("isRead", false);
			dao.update(updateBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Whether the row stored for the message's owner and user has been read; true when there is
	 * none, so a message from a new user counts as a fresh unread one.
	 */
	public boolean isNewFriendRead(NewFriendMessage message) {
		NewFriendMessage exist = getNewFriendById(message.getOwnerId(), message.getUserId());
		return exist == null || exist.isRead();
	}

	/**
	 * Whether any new-friend message with this user is stored.
	 */
	public boolean getHasNewFriendById(String userId) {
		try {
			// Counts rows of every owner, because ownerId is not part of the filter.
			return dao.queryBuilder().where().eq("userId", userId).countOf() > 0;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	public void deleteNewFriendById(String userId) {
		try {
			DeleteBuilder<NewFriendMessage, Integer> deleteBuilder = dao.deleteBuilder();
			// Removes this user's rows for every owner, not only the current one.
			deleteBuilder.where().eq("userId", userId);
			dao.delete(deleteBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
