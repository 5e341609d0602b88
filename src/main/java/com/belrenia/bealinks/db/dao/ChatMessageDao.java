package com.belrenia.bealinks.db.dao;

import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;
import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.db.SQLiteHelper;
import com.belrenia.bealinks.util.AppUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat history, one table per conversation: the messages between ownerId and friendId (a user or
 * a room jid) live in table msg_&lt;ownerId&gt;_&lt;friendId&gt;, created on first use. Each table has
 * its own ChatMessageDaoImpl. SQL errors are printed and swallowed.
 */
public class ChatMessageDao {
	private static ChatMessageDao instance = null;

	private ConnectionSource connectionSource;

	/**
	 * DAOs of the tables opened so far, by table name.
	 */
	private Map<String, ChatMessageDaoImpl> daos = new HashMap<String, ChatMessageDaoImpl>();

	public static final ChatMessageDao getInstance() {
		if (instance == null) {
			// This lock is shared with AreasDao and the other DAO singletons.
			synchronized (AreasDao.class) {
				if (instance == null) {
					instance = new ChatMessageDao();
				}
			}
		}
		return instance;
	}

	private ChatMessageDao() {
		// One connection source serves every conversation table.
		connectionSource = OpenHelperManager.getHelper(AppUtils.getApp(), SQLiteHelper.class).getConnectionSource();
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		OpenHelperManager.releaseHelper();
	}

	private static String getTableName(String ownerId, String friendId) {
		// The ids go into the name as they are. For example, owner 12 and friend 34 give
		// msg_12_34.
		return "msg_" + ownerId + "_" + friendId;
	}

	private DatabaseTableConfig<ChatMessage> getTableConfig(String tableName) throws SQLException {
		// The columns come from the ChatMessage class. Only the table name differs from one table
		// to the next.
		DatabaseTableConfig<ChatMessage> config = DatabaseTableConfig.fromClass(connectionSource, ChatMessage.class);
		config.setTableName(tableName);
		return config;
	}

	/**
	 * The conversation's DAO, creating its table when it does not exist yet.
	 */
	private synchronized ChatMessageDaoImpl getDao(String ownerId, String friendId) throws SQLException {
		String tableName = getTableName(ownerId, friendId);
		ChatMessageDaoImpl dao = daos.get(tableName);
		if (dao == null) {
			DatabaseTableConfig<ChatMessage> config = getTableConfig(tableName);
			dao = new ChatMessageDaoImpl(connectionSource, config);
			// DaoManager caches DAOs by class: register this table's own, so its table is created
			DaoManager.registerDaoWithTableConfig(connectionSource, dao);
			// Does nothing when the table already exists, for example after a restart, when the
			// map starts out empty.
			TableUtils.createTableIfNotExists(connectionSource, config);
			// The DAO is cached only after its table exists. If a step above throws, no entry is
			// left and the next call tries again.
			daos.put(tableName, dao);
		}
		return dao;
	}

	/**
	 * Stores a one-to-one or room message and makes it the conversation's last message. A message
	 * whose sender is ownerId is marked as my own. Returns false, storing nothing, when a message
	 * with the same packet id is already stored, or on a SQL error.
	 */
	public boolean saveNewSingleChatMessage(String ownerId, String friendId, ChatMessage message) {
		if (!saveMessage(ownerId, friendId, message)) {
			return false;
		}
		// Runs only for a message that was actually stored, so a duplicate leaves the last message
		// as it was.
		FriendDao.getInstance().updateLastChatMessage(ownerId, friendId, message);
		return true;
	}

	/**
	 * Like saveNewSingleChatMessage, for a near-field room: the room's entry in NearFieldRoomDao
	 * gets the last message.
	 */
	public boolean saveNewNearFieldChatMessage(String ownerId, String roomJid, ChatMessage message) {
		if (!saveMessage(ownerId, roomJid, message)) {
			return false;
		}
		// Unlike the single-chat path, the Friend row is not touched here.
		NearFieldRoomDao.getInstance().updateLastContentWithRoomJid(roomJid, message);
		return true;
	}

	private boolean saveMessage(String ownerId, String friendId, ChatMessage message) {
		try {
			ChatMessageDaoImpl dao = getDao(ownerId, friendId);
			// Duplicates are detected by packet id. A message with an empty packet id is always
			// stored, even when it repeats.
			if (!TextUtils.isEmpty(message.getPacketId())
					&& dao.queryBuilder().where().eq("packetId", message.getPacketId()).countOf() > 0) {
				return false;
			}
			// This is set on the caller's object before create so that the stored row carries the
			// flag.
			if (ownerId.equals(message.getFromUserId())) {
				message.setMySend(true);
			}
			dao.create(message);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * One page of history, newest first: up to pageSize messages older than the message with id
	 * beforeId, or the newest ones when beforeId is 0. Null on a SQL error.
	 */
	public List<ChatMessage> getSingleChatMessages(String ownerId, String friendId, int beforeId, int pageSize) {
		try {
			QueryBuilder<ChatMessage, Integer> queryBuilder = getDao(ownerId, friendId).queryBuilder();
			// Descending _id puts the newest message first.
			queryBuilder.orderBy("_id", false).limit((long) pageSize);
			// A beforeId of 0 or less means no bound. For example, beforeId 120 with pageSize 20
			// returns ids 119 down to 100 when none are missing.
			if (beforeId > 0) {
				queryBuilder.where().lt("_id", beforeId);
			}
			return queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * state: 0 sending, 1 delivered, 2 failed.
	 */
	public void updateMessageSendState(String ownerId, String friendId, int messageId, int state) {
		updateMessage(ownerId, friendId, messageId, "messageState", state);
	}

	public void updateMessageReadState(String ownerId, String friendId, int messageId, boolean read) {
		updateMessage(ownerId, friendId, messageId, "isRead", read);
	}

	/**
	 * Records whether the file was downloaded, and where it was saved.
	 */
	public void updateMessageDownloadState(String ownerId, String friendId, int messageId, boolean download,
			String filePath) {
		try {
			ChatMessageDaoImpl dao = getDao(ownerId, friendId);
			UpdateBuilder<ChatMessage, Integer> updateBuilder = dao.updateBuilder();
			updateBuilder.updateColumnValue("isDownload", download);
			updateBuilder.updateColumnValue("filePath", filePath);
			updateBuilder.where().eq("_id", messageId);
			dao.update(updateBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Renames the sender fromUserId in every message of the conversation, e.g. after a room
	 * nickname change.
	 */
	public void updateNickName(String ownerId, String friendId, String fromUserId, String nickName) {
		try {
			ChatMessageDaoImpl dao = getDao(ownerId, friendId);
			UpdateBuilder<ChatMessage, Integer> updateBuilder = dao.updateBuilder();
			updateBuilder.updateColumnValue("fromUserName", nickName);
			// This updates only this conversation's table. Messages from fromUserId in other
			// conversations keep the old name.
			updateBuilder.where().eq("fromUserId", fromUserId);
			dao.update(updateBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the message (by its id); returns the number of rows deleted, or -1 on a SQL error.
	 */
	public int DeleteChatMessages(String ownerId, String friendId, ChatMessage message) {
		try {
			// The row is matched by the message's _id; its other fields are not compared.
			return getDao(ownerId, friendId).delete(message);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Drops the conversation's table with all its messages; a table that does not exist is
	 * ignored. The next save creates it again.
	 */
	public synchronized void deleteMessageTable(String ownerId, String friendId) {
		// Synchronized with getDao, so the table cannot be created again while it is dropped and
		// its DAO removed.
		String tableName = getTableName(ownerId, friendId);
		try {
			// the table's own config: DaoManager knows this table's DAO by it
			TableUtils.dropTable(connectionSource, getDao(ownerId, friendId).getTableConfig(), true);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// The DAO is removed even when the drop failed. The next getDao builds a fresh DAO and
		// creates the table if it is missing.
		daos.remove(tableName);
	}

	private void updateMessage(String ownerId, String friendId, int messageId, String columnName, Object value) {
		try {
			ChatMessageDaoImpl dao = getDao(ownerId, friendId);
			UpdateBuilder<ChatMessage, Integer> updateBuilder = dao.updateBuilder();
			// columnName must name a ChatMessage column, as given by the callers above.
			updateBuilder.updateColumnValue(columnName, value);
			updateBuilder.where().eq("_id", messageId);
			dao.update(updateBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
