/*
 * Records which near-field room each beacon, identified by uuid, majorId and minorId, opens, in a
 * local table reached through one lazily created ORMLite Dao. createOrUpdateData first reads the
 * rows sharing the bean's roomJid and writes only when no equal bean is among them. It is
 * synchronized, so two callers cannot both pass that check on one instance. getRoomJids turns a
 * beacon's rows into a list of distinct room JIDs, and the other readers and deletes key on
 * roomJid or roomId. SQLExceptions are printed, and readers then return null.
 */
package com.belrenia.bealinks.db.dao;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.belrenia.bealinks.bean.device.BeaconForNearFieldRoom;
import com.belrenia.bealinks.db.SQLiteHelper;
import com.belrenia.bealinks.util.AppUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/***
 * 对BeaconForNearFieldRoom数据对象的操作,主要是针对访客时找到beacon对应的NearField的JID的数据库方法
 * 
 */
public class BeaconForNearFieldRoomDao {
	private static BeaconForNearFieldRoomDao instance = null;
	public Dao<BeaconForNearFieldRoom, Integer> dao;

	public final static BeaconForNearFieldRoomDao getInstance() {
		if (instance == null) {
			// Locks on AreasDao.class, the same monitor the other DAO singletons use, so only one
			// instance is built.
			synchronized (AreasDao.class) {
				if (instance == null) {
					instance = new BeaconForNearFieldRoomDao();
				}
			}
		}
		return instance;
	}

	private BeaconForNearFieldRoomDao() {
		try {
			dao = DaoManager.createDao(OpenHelperManager
					.getHelper(AppUtils.getApp(), SQLiteHelper.class)
					.getConnectionSource(), BeaconForNearFieldRoom.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Gives back the helper usage taken in the constructor.
		OpenHelperManager.releaseHelper();
	}

	/****
	 * 插入本地数据
	 * */
	public synchronized void createOrUpdateData(BeaconForNearFieldRoom beacon) {
		List<BeaconForNearFieldRoom> beacons = getBeaconForNearFieldRoom(beacon.getRoomJid());
		// contains relies on the bean's own equals, comparing it against the stored rows that
		// share its roomJid.
		if(!beacons.contains(beacon)){
			try {
				// Only spaces are removed and the case is kept; getRoomJids compares the uuid with
				// LIKE, which ignores ASCII case in SQLite.
				beacon.setUuid(beacon.getUuid().replaceAll(" ", ""));
				dao.createOrUpdate(beacon);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/****
	 * 根据beacon获取到可进入到的所有房间JID列表
	 * 
	 * @param uuid
	 * @param majorId
	 * @param minorId
	 * @return
	 */
	public List<String> getRoomJids(String uuid, String majorId, String minorId) {
		List<String> roomJids = null;
		try {
			PreparedQuery<BeaconForNearFieldRoom> preparedQuery = dao.queryBuilder().where().like("uuid", uuid.toUpperCase())
																		.and().eq("majorId", majorId)
																		.and().eq("minorId", minorId)
																		.prepare();
			List<BeaconForNearFieldRoom>  beaconRooms = dao.query(preparedQuery);
			// An empty list means no room is bound to this beacon, while null means the query
			// threw.
			roomJids = new ArrayList<String>();
			if (beaconRooms!=null&&beaconRooms.size()>0) {
				for(BeaconForNearFieldRoom beacon:beaconRooms){
					// Keeps the first occurrence of each roomJid in row order, so rows with
					// roomJids A, B, A give [A, B].
					if (!roomJids.contains(beacon.getRoomJid())) {
						roomJids.add(beacon.getRoomJid());
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			roomJids = null;
		}
		return roomJids;
	}
	
	/***
	 * 通过roomJid获取到BeaconForNearFieldRoom的列表,
	 * @param roomJid
	 * @return
	 */
	public List<BeaconForNearFieldRoom> getBeaconForNearFieldRoom(String roomJid) {
		List<BeaconForNearFieldRoom> list = null;
		try {
			// Looks up by the roomJid column, whereas getBeacons and deleteNearFieldRoom use
			// roomId.
			PreparedQuery<BeaconForNearFieldRoom> preparedQuery = dao.queryBuilder().where().eq("roomJid", roomJid).prepare();
			list = dao.query(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/*****
	 * 通过roomId返回所有对应的Beacon
	 * @param roomId
	 * @return
	 */
	public List<BeaconForNearFieldRoom> getBeacons(String roomId) {
		List<BeaconForNearFieldRoom> list = null;
		try {
			PreparedQuery<BeaconForNearFieldRoom> preparedQuery = dao.queryBuilder().where().eq("roomId", roomId).prepare();
			list = dao.query(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/****
	 * 通过roomId删除一个BeaconForNearFieldRoom的所有数据
	 * 
	 */
	public void deleteNearFieldRoom(String roomId) {
		try {
			DeleteBuilder<BeaconForNearFieldRoom, Integer> deleteBuilder = dao.deleteBuilder();
			// Removes every row carrying that roomId in one statement.
			deleteBuilder.where().eq("roomId", roomId);
			dao.delete(deleteBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/***
	 * 删除所有数据
	 */
	public void deleteAll() {
		try {
			// Loads all rows and deletes that collection, so an empty table issues no delete.
			List<BeaconForNearFieldRoom> list = dao.queryForAll();
			if (list != null && list.size() > 0) {
				dao.delete(list);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
