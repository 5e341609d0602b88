/*
 * Maps beacons, identified by uuid, majorId and minorId, to group-find ids in a local table
 * through one lazily created ORMLite Dao. Writes strip spaces from the uuid, while lookups by
 * beacon upper-case the uuid and compare it with LIKE. Lookups and deletes by group use the
 * groupFindId column, and getGroupFindId builds on getBeaconForGroupFind by taking the first
 * matching row. SQLExceptions are printed, and readers then return null.
 */
package com.belrenia.bealinks.db.dao;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.belrenia.bealinks.bean.device.BeaconForGroupFind;
import com.belrenia.bealinks.db.SQLiteHelper;
import com.belrenia.bealinks.util.AppUtils;

import java.sql.SQLException;
import java.util.List;

/***
 * 对BeaconForGroupFind数据对象的操作,主要是针对组找人找到beacon对应的组的ID的数据库方法
 * 
 */
public class BeaconForGroupFindDao {
	private static BeaconForGroupFindDao instance = null;
	public Dao<BeaconForGroupFind, Integer> dao;

	public final static BeaconForGroupFindDao getInstance() {
		if (instance == null) {
			// Locks on AreasDao.class, the monitor shared with the other DAO singletons shown, so
			// only one instance is created.
			synchronized (AreasDao.class) {
				if (instance == null) {
					instance = new BeaconForGroupFindDao();
				}
			}
		}
		return instance;
	}

	private BeaconForGroupFindDao() {
		try {
			dao = DaoManager.createDao(OpenHelperManager
					.getHelper(AppUtils.getApp(), SQLiteHelper.class)
					.getConnectionSource(), BeaconForGroupFind.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Gives back the helper usage taken by getHelper in the constructor.
		OpenHelperManager.releaseHelper();
	}

	/****
	 * 插入数据
	 * */
	public void createOrUpdateData(BeaconForGroupFind beacon) {
		try {
			 // Only spaces are removed and the case is kept; lookups compare the uuid with LIKE,
			 // which ignores ASCII case in SQLite.
			 beacon.setUuid(beacon.getUuid().replaceAll(" ", ""));
			dao.createOrUpdate(beacon);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/****
	 * 插入数据
	 * */
	public void createOrUpdateDatas(List<BeaconForGroupFind> beacons) {
		try {
			// A null or empty list writes nothing; an SQLException on one bean ends the loop, and
			// beans saved before it stay saved.
			if (beacons != null && beacons.size() > 0) {
				for (BeaconForGroupFind bean : beacons) {
					 bean.setUuid(bean.getUuid().replaceAll(" ", ""));
					dao.createOrUpdate(bean);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/****
	 * 通过uuid,majorId,minorId获取到组找人的id
	 * 
	 * @param uuid
	 * @param majorId
	 * @param minorId
	 * @return
	 */
	public String getGroupFindId(String uuid, String majorId, String minorId) {
		BeaconForGroupFind bean = getBeaconForGroupFind(uuid, majorId, minorId);
		// A null result covers both a missing row and a failed query, so callers cannot tell the
		// two apart.
		if (bean != null) {
			return bean.getGroupFindId();
		} else {
			return null;
		}
	}

	/***
	 * 通过uuid，majorId,minorId获取到唯一的针对组找人的bean
	 * 
	 * @param uuid
	 * @param majorId
	 * @param minorId
	 * @return
	 */
	public BeaconForGroupFind getBeaconForGroupFind(String uuid, String majorId, String minorId) {
		BeaconForGroupFind element = null;
		try {
			PreparedQuery<BeaconForGroupFind> preparedQuery = dao.queryBuilder().where().like("uuid", uuid.toUpperCase())
																		.and().eq("majorId", majorId)
																		.and().eq("minorId", minorId)
																		.prepare();
			// queryForFirst returns the first matching row even when several rows share this
			// beacon, and null when none match.
			element = dao.queryForFirst(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return element;
	}
	
	/***
	 * 通过uuid，majorId,minorId获取到数据
	 * 
	 * @param uuid
	 * @param majorId
	 * @param minorId
	 * @return
	 */
	public List<BeaconForGroupFind> getBeaconForGroupFinds(String uuid, String majorId, String minorId) {
		List<BeaconForGroupFind> list = null;
		try {
			// Same filter as getBeaconForGroupFind, but every matching row is returned.
			PreparedQuery<BeaconForGroupFind> preparedQuery = dao.queryBuilder().where().like("uuid", uuid.toUpperCase())
																		.and().eq("majorId", majorId)
																		.and().eq("minorId", minorId)
																		.prepare();
			list = dao.query(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/*****
	 * 通过组找人的组ID返回所有对应的Beacon
	 * @param groupFindId
	 * @return
	 */
	public List<BeaconForGroupFind> getBeacons(String groupFindId) {
		List<BeaconForGroupFind> list = null;
		try {
			// Exact match on groupFindId, returning every beacon bound to that group.
			PreparedQuery<BeaconForGroupFind> preparedQuery = dao.queryBuilder().where().eq("groupFindId", groupFindId).prepare();
			list = dao.query(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/****
	 * 通过组找人组的ID来删除一个组找人的所有数据
	 * 
	 * @param groupFindId
	 */
	public void deleteBeaconForGroupFind(String groupFindId) {
		try {
			DeleteBuilder<BeaconForGroupFind, Integer> deleteBuilder = dao.deleteBuilder();
			// Removes all rows of the group in a single delete statement.
			deleteBuilder.where().eq("groupFindId", groupFindId);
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
			List<BeaconForGroupFind> list = dao.queryForAll();
			if (list != null && list.size() > 0) {
				dao.delete(list);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
