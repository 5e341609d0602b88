/*
 * Stores nearby rooms in SQLite through a lazily built ORMLite singleton, matching rows by roomJid
 * for most updates and by roomId for deletion and one nearby update. Callers save rooms with
 * createOrUpdateData, flag them nearby or joined, and record quit times and a one-line preview of
 * the latest message; initialize and initializeNeaby reset those fields on every row. SQL errors
 * are printed and swallowed, so queries return null and updates silently do nothing.
 */
package com.belrenia.bealinks.db.dao;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.device.NearFieldRoom;
import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.db.SQLiteHelper;
import com.belrenia.bealinks.util.AppUtils;

import java.sql.SQLException;
import java.util.List;

public class NearFieldRoomDao {

	private static NearFieldRoomDao instance = null;
	/**
	 * Stays null if the constructor's DAO creation fails.
	 */
	public Dao<NearFieldRoom, Integer> dao;

	public static final NearFieldRoomDao getInstance() {
		if (instance == null) {
			synchronized (AreasDao.class) {
				if (instance == null) {
					instance = new NearFieldRoomDao();
				}
			}
		}
		return instance;
	}

	private NearFieldRoomDao() {
		try {
			SQLiteHelper helper = OpenHelperManager
					.getHelper(AppUtils.getApp(), SQLiteHelper.class);
			dao = DaoManager.createDao(helper.getConnectionSource(), NearFieldRoom.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		OpenHelperManager.releaseHelper();
	}

	// 创建或更新房间信息
	public synchronized void createOrUpdateData(NearFieldRoom data) {
		// Reusing the id of the row that already has this roomJid makes createOrUpdate update that
		// row instead of inserting a second one; synchronized keeps this lookup and the write
		// together across concurrent calls.
		NearFieldRoom exsit = getNearFieldRoomWirhRoomJid(data.getRoomJid());
		if (exsit != null) {
			data.setId(exsit.getId());
		}
		try {
			dao.createOrUpdate(data);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 从本地数据库获取全部的房间
	public List<NearFieldRoom> getNearFieldRoom() {
		List<NearFieldRoom> list = null;
		try {
			list = dao.queryForAll();
		} catch (SQLException e) {
			list = null;
			e.printStackTrace();
		}
		return list;
	}

	// 根据roomJid从本地数据库获取房间
	public NearFieldRoom getNearFieldRoomWirhRoomJid(String roomJid) {
		NearFieldRoom data = null;
		try {
			QueryBuilder<NearFieldRoom, Integer> queryBuilder = dao
					.queryBuilder();
			Where<NearFieldRoom, Integer> where = queryBuilder.where();
			where.eq("roomJid", roomJid);
			PreparedQuery<NearFieldRoom> preparedQuery = queryBuilder.prepare();
			// queryForFirst yields the first matching row, or null when no row has this roomJid;
			// on SQL errors null is returned too.
			data = dao.queryForFirst(preparedQuery);
		} catch (SQLException e) {
			data = null;
			e.printStackTrace();
		}
		return data;
	}

	// 从本地数据库获取附近的房间
	public List<NearFieldRoom> getNearFieldRoomNearby() {
		List<NearFieldRoom> list = null;
		try {
			QueryBuilder<NearFieldRoom, Integer> queryBuilder = dao
					.queryBuilder();
			Where<NearFieldRoom, Integer> where = queryBuilder.where();
			where.eq("isNearby", 1);
			PreparedQuery<NearFieldRoom> preparedQuery = queryBuilder.prepare();
			list = dao.query(preparedQuery);
		} catch (SQLException e) {
			list = null;
			e.printStackTrace();
		}
		return list;
	}

	// 更新数据
	public void updateNearbyWithRoomJid(String roomJid, int isNearby) {
		UpdateBuilder<NearFieldRoom, Integer> updateBuilder = dao
				.updateBuilder();
		try {
			updateBuilder.updateColumnValue("isNearby", isNearby);
			Where<NearFieldRoom, Integer> where = updateBuilder.where();
			where.eq("roomJid", roomJid);
			PreparedUpdate<NearFieldRoom> prepareUpdate = updateBuilder
					.prepare();
			// Touches every row with this roomJid and does nothing when none match.
			dao.update(prepareUpdate);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 更新数据
	public void initialize() {
		// No where clause is added, so these resets apply to every stored room.
		UpdateBuilder<NearFieldRoom, Integer> updateBuilder = dao
				.updateBuilder();
		try {
			// Clears the nearby and joined flags, the quit time, the message preview and its send
			// time.
			updateBuilder.updateColumnValue("isNearby", 0);
			updateBuilder.updateColumnValue("isJoinChatView", 0);
			updateBuilder.updateColumnValue("quitTime", 0);
			updateBuilder.updateColumnValue("content", null);
			updateBuilder.updateColumnValue("timeSend", 0);
			PreparedUpdate<NearFieldRoom> prepareUpdate = updateBuilder
					.prepare();
			dao.update(prepareUpdate);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	// 更新数据
	public void initializeNeaby() {
		// Like initialize but keeps content and timeSend, so rooms lose their nearby and joined
		// state while keeping the last message preview.
		UpdateBuilder<NearFieldRoom, Integer> updateBuilder = dao
				.updateBuilder();
		try {
			updateBuilder.updateColumnValue("isNearby", 0);
			updateBuilder.updateColumnValue("isJoinChatView", 0);
			updateBuilder.updateColumnValue("quitTime", 0);
			PreparedUpdate<NearFieldRoom> prepareUpdate = updateBuilder
					.prepare();
			dao.update(prepareUpdate);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	public void deleteNearFieldRoom(String roomId) {
		try {
			DeleteBuilder<NearFieldRoom, Integer> deleteBuilder = dao
					.deleteBuilder();
			Where<NearFieldRoom, Integer> where = deleteBuilder.where();
			where.eq("roomId", roomId);
			PreparedDelete<NearFieldRoom> preparedQuery = deleteBuilder
					.prepare();
			dao.delete(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 更新数据
	public void updateNearbyWithRoomId(String roomId, int isNearby) {
		UpdateBuilder<NearFieldRoom, Integer> updateBuilder = dao
				.updateBuilder();
		try {
			updateBuilder.updateColumnValue("isNearby", isNearby);
			Where<NearFieldRoom, Integer> where = updateBuilder.where();
			where.eq("roomId", roomId);
			PreparedUpdate<NearFieldRoom> prepareUpdate = updateBuilder
					.prepare();
			dao.update(prepareUpdate);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 更新数据
	public void updateJoinWithRoomJid(String roomJid, int isJoinChatView) {
		UpdateBuilder<NearFieldRoom, Integer> updateBuilder = dao
				.updateBuilder();
		try {
			updateBuilder.updateColumnValue("isJoinChatView", isJoinChatView);
			// Joining or leaving through this method resets quitTime to 0;
			// updateJoinWithRoomJidAndTime records a quit time instead.
			updateBuilder.updateColumnValue("quitTime", 0);
			Where<NearFieldRoom, Integer> where = updateBuilder.where();
			where.eq("roomJid", roomJid);
			PreparedUpdate<NearFieldRoom> prepareUpdate = updateBuilder
					.prepare();
			dao.update(prepareUpdate);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 更新数据
	public void updateJoinWithRoomJidAndTime(String roomJid,
			int isJoinChatView, long quitTime) {
		UpdateBuilder<NearFieldRoom, Integer> updateBuilder = dao
				.updateBuilder();
		try {
			updateBuilder.updateColumnValue("isJoinChatView", isJoinChatView);
			updateBuilder.updateColumnValue("quitTime", quitTime);
			Where<NearFieldRoom, Integer> where = updateBuilder.where();
			where.eq("roomJid", roomJid);
			PreparedUpdate<NearFieldRoom> prepareUpdate = updateBuilder
					.prepare();
			dao.update(prepareUpdate);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 更新数据
	public void updateLastContentWithRoomJid(String roomJid,
			ChatMessage chatMessage) {
		// Builds a preview string from the message type: text-like types keep the message content,
		// media types use a localized label, and most friend-related types show a label only for
		// messages not sent by this user.
		String content = "";
		Context app = AppUtils.getApp();
		int type = chatMessage.getType();
		if (type == 1) {
			content = chatMessage.getContent();
		} else if (type == 2) {
			content = app.getString(R.string.msg_picture);
		} else if (type == 3) {
			content = app.getString(R.string.msg_voice);
		} else if (type == 4) {
			content = app.getString(R.string.msg_location);
		} else if (type == 5) {
			content = app.getString(R.string.msg_animation);
		} else if (type == 6) {
			content = app.getString(R.string.msg_video);
		} else if (type == 10) {
			content = app.getString(R.string.msg_file);
		} else if (type == 9) {
			content = chatMessage.getContent();
		} else if (type == 503) {
			if (!chatMessage.isMySend()) {
				content = app.getString(R.string.msg_be_add_attention);
			}
		} else if (type == 500) {
			if (!chatMessage.isMySend()) {
				// An incoming type-500 message with no content falls back to the msg_be_say_hello
				// string; otherwise its own text is shown.
				if (TextUtils.isEmpty(chatMessage.getContent())) {
					content = app.getString(R.string.msg_be_say_hello);
				} else {
					content = chatMessage.getContent();
				}
			}
		} else if (type == 501) {
			if (!chatMessage.isMySend()) {
				content = app.getString(R.string.msg_be_passed);
			}
		} else if (type == 508) {
			if (!chatMessage.isMySend()) {
				content = app.getString(R.string.msg_has_new_friend);
			}
		} else if (type == 502) {
			if (!chatMessage.isMySend() && !TextUtils.isEmpty(chatMessage.getContent())) {
				content = chatMessage.getContent();
			}
		} else if (type == 506) {
			content = app.getString(R.string.msg_has_new_recommend_friend);
		} else {
			content = chatMessage.getContent();
		}
		// Turns null content into an empty string so the prefix below never produces the text
		// null.
		if(TextUtils.isEmpty(content)) {
			content = "";
		} 
		UpdateBuilder<NearFieldRoom, Integer> updateBuilder = dao
				.updateBuilder();
		try {
			// The sender name is prefixed even when content is empty; for example a type-2 message
			// from sender X becomes X: followed by the msg_picture string, and a type-503 message
			// sent by this user becomes just X:.
			if (!TextUtils.isEmpty(chatMessage.getFromUserName())) {
				content = chatMessage.getFromUserName() + ":" + content;
			}
			updateBuilder.updateColumnValue("content", content);
			Where<NearFieldRoom, Integer> where = updateBuilder.where();
			where.eq("roomJid", roomJid);
			PreparedUpdate<NearFieldRoom> prepareUpdate = updateBuilder
					.prepare();
			// Writes the preview to every row with this roomJid; timeSend is not updated here.
			dao.update(prepareUpdate);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
}
