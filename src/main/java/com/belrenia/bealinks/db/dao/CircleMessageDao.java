package com.belrenia.bealinks.db.dao;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.belrenia.bealinks.bean.circle.CircleMessage;
import com.belrenia.bealinks.db.SQLiteHelper;
import com.belrenia.bealinks.util.AppUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * Singleton ORMLite DAO for the circle messages of each owner's friends.
 */
public class CircleMessageDao {
	public Dao<CircleMessage, Integer> dao;

	private static CircleMessageDao instance = null;

	public static final CircleMessageDao getInstance() {
		if (instance == null) {
			// This lock is shared with AreasDao and the other DAO singletons.
			synchronized (AreasDao.class) {
				if (instance == null) {
					instance = new CircleMessageDao();
				}
			}
		}
		return instance;
	}

	private CircleMessageDao() {
		try {
			dao = DaoManager.createDao(OpenHelperManager.getHelper(AppUtils.getApp(), SQLiteHelper.class)
					.getConnectionSource(), CircleMessage.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		OpenHelperManager.releaseHelper();
	}

	/**
	 * Deletes every stored message userId posted, for this owner.
	 */
	public void deleteMessage(String ownerId, String userId) {
		try {
			DeleteBuilder<CircleMessage, Integer> deleteBuilder = dao.deleteBuilder();
			// Scoped to the owner, so the same poster's messages stored under other accounts stay.
			deleteBuilder.where().eq("ownerId", ownerId).and().eq("userId", userId);
			dao.delete(deleteBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores friendUserId's messages for this owner; an SQL error stops the loop and keeps the
	 * messages stored before it.
	 */
	public void addFriendMessages(String ownerId, String friendUserId, List<CircleMessage> messages) {
		try {
			// A null list throws NullPointerException, which this catch does not handle.
			for (CircleMessage message : messages) {
				// The owner and poster are overwritten on each message object before it is stored,
				// whatever those fields held before.
				message.setOwnerId(ownerId);
				message.setUserId(friendUserId);
				dao.create(message);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
