/*
 * Persists and reads PartyMessage rows through one ORMLite DAO held by a lazily created singleton.
 * The constructor obtains the SQLite helper once and builds the DAO from its connection source,
 * and finalize releases that helper to pair with the acquisition. Lookups filter on the ownerId
 * and userId columns, and the read marker updates the isRead column for one owner. Each method
 * catches SQLException, prints the stack trace and returns null or does nothing, so callers cannot
 * tell a failure from an empty result.
 */
package com.belrenia.bealinks.db.dao;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.belrenia.bealinks.bean.message.PartyMessage;
import com.belrenia.bealinks.db.SQLiteHelper;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;

import java.sql.SQLException;
import java.util.List;

public class PartMessageDao {
	private static PartMessageDao instance = null;
	public Dao<PartyMessage, Integer> partyMsgdao;

	/**
	 * Checks instance twice so that only the first caller, holding the lock, constructs it.
	 */
	public static final PartMessageDao getInstance() {
		if (instance == null) {
			synchronized (AreasDao.class) {
				if (instance == null) {
					instance = new PartMessageDao();
				}
			}
		}
		return instance;
	}

	private PartMessageDao() {
		try {
			partyMsgdao = DaoManager.createDao(OpenHelperManager.getHelper(
					AppUtils.getApp(), SQLiteHelper.class)
					.getConnectionSource(), PartyMessage.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void createOrUpdateData(PartyMessage partymessage) {
		AppLogger.debug("createOrUpdateData" + partymessage.getOwnerId()
				+ partymessage.getUserId());
		try {
			// Inserts when the row's id is absent from the table, otherwise updates that row.
			partyMsgdao.createOrUpdate(partymessage);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		OpenHelperManager.releaseHelper();
	}

	public PartyMessage getPartMessage(String owerID, String partID) {
		PartyMessage pm = null;
		try {
			QueryBuilder<PartyMessage, Integer> qb = partyMsgdao
					.queryBuilder();
			Where<PartyMessage, Integer> wh = qb.where();

			PreparedQuery<PartyMessage> pq = wh.eq("ownerId", owerID).and()
					.eq("userId", partID).prepare();
			// Returns only the first match, or null when no row matches.
			pm = partyMsgdao.queryForFirst(pq);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return pm;
	}

	public List<PartyMessage> getAllPartyMessage(String ownerID) {
		List<PartyMessage> pmlist = null;
		try {
			QueryBuilder<PartyMessage, Integer> qb = partyMsgdao
					.queryBuilder();
			Where<PartyMessage, Integer> wh = qb.where();

			PreparedQuery<PartyMessage> pq = wh.eq("ownerId", ownerID).and()
					.eq("userId", "10011").prepare();

			pmlist = partyMsgdao.query(pq);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return pmlist;
	}
	
	public void markPartyMessageRead(String ownerID){
		UpdateBuilder<PartyMessage, Integer> ub = partyMsgdao.updateBuilder();
		try {
			ub.updateColumnValue("isRead", true);
			// Restricting the update to unread rows leaves already-read rows untouched.
			ub.where().eq("ownerId", ownerID).and().eq("isRead", false);
			partyMsgdao.update(ub.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
