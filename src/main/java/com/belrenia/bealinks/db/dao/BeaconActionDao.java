/*
 * Keeps beacon actions in a local SQLite table through one ORMLite Dao, held by a lazily created
 * single instance. The one write path upper-cases the uuid and strips its spaces, and every uuid
 * lookup or update upper-cases its argument, so both sides meet in the stored form. Reads filter
 * by uuid, majorId and minorId, then narrow by the type code, by isExecute equal to 1 and by
 * isNearOrLeave, with the public type-specific readers delegating to two private helpers. State
 * updates set the state column for one local id, for one beacon's enter or leave actions, or for
 * every row. Failures only print the SQLException, and readers then return null.
 */
package com.belrenia.bealinks.db.dao;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.belrenia.bealinks.bean.device.BeaconActionBean;
import com.belrenia.bealinks.db.SQLiteHelper;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;

import java.sql.SQLException;
import java.util.List;

/****
 * 对beacon动作的操作类
 * 
 */
public class BeaconActionDao {
	private static BeaconActionDao instance = null;
	/**
	 * Public ORMLite Dao keyed by the Integer local id; it stays null when createDao throws in the
	 * constructor, because the exception is only printed.
	 */
	public Dao<BeaconActionBean, Integer> dao;

	public final static BeaconActionDao getInstance() {
		if (instance == null) {
			// Double-checked creation locks on AreasDao.class, the same monitor the group-find and
			// near-field DAOs use, so only one thread builds the instance.
			synchronized (AreasDao.class) {
				if (instance == null) {
					instance = new BeaconActionDao();
				}
			}
		}
		return instance;
	}

	private BeaconActionDao() {
		try {
			// Obtains the app's SQLiteHelper through OpenHelperManager, which counts usages of the
			// helper, and builds the Dao on that helper's connection source.
			dao = DaoManager.createDao(OpenHelperManager
					.getHelper(AppUtils.getApp(), SQLiteHelper.class)
					.getConnectionSource(), BeaconActionBean.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Gives back the helper usage taken in the constructor, balancing the getHelper count when
		// the instance is collected.
		OpenHelperManager.releaseHelper();
	}

	/*****
	 * 插入本地动作数据,uuid统一大写
	 */
	public void createOrUpdateAction(BeaconActionBean bean) {
		try {
			// Upper-casing runs before space removal, so a uuid of "ab cd" becomes "AB CD" and
			// then "ABCD"; a null uuid throws NullPointerException to the caller before anything
			// is saved.
			bean.setUuid(bean.getUuid().toUpperCase());
			bean.setUuid(bean.getUuid().replaceAll(" ", ""));
			// Inserts when no row has this bean's id, otherwise updates that row.
			dao.createOrUpdate(bean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/*******
	 * 删除一个动作,Id为本地id,注意：这里和服务器返回的id字段要区分开
	 * 
	 */
	public void deleteAction(int Id) {

		try {
			// Deletes by the primary key, the local id; rows are removed by the server's id
			// through deleteActionWithServerId instead.
			dao.deleteById(Id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}


	/*********
	 * 获取针对某一具体用户的动作
	 * 
	 * @param uuid
	 * @param majorId
	 * @param minorId
	 * @return
	 */
	public List<BeaconActionBean> getActionsForUser(String uuid, String majorId, String minorId) {
		List<BeaconActionBean> list = null;
		try {
			// Only the uuid is normalised here, so majorId and minorId must equal the stored
			// strings, and a uuid passed with spaces will not match the space-free stored form;
			// type 0 is the code the user variants of the isExecute readers pass.
			PreparedQuery<BeaconActionBean> preparedQuery = dao.queryBuilder().where().eq("uuid", uuid.toUpperCase())
																		.and().eq("majorId", majorId)
																		.and().eq("minorId", minorId)
																		.and().eq("type", 0)
																		.prepare();
			// Returns an empty list when nothing matches; the result stays null only if building
			// or running the query throws.
			list = dao.query(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/****
	 * 获取针对某一个组找人的动作
	 * 
	 * @param uuid
	 * @param majorId
	 * @param minorId
	 * @return
	 */
	public List<BeaconActionBean> getActionsForGroupFind(String uuid, String majorId, String minorId) {
		List<BeaconActionBean> list = null;
		try {
			// Same filter as getActionsForUser but with type 2, the code the group-find readers
			// pass.
			PreparedQuery<BeaconActionBean> preparedQuery = dao.queryBuilder().where().eq("uuid", uuid.toUpperCase())
																		.and().eq("majorId", majorId)
																		.and().eq("minorId", minorId)
																		.and().eq("type", 2)
																		.prepare();
			list = dao.query(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/****
	 * 获取所有的针对这个Beacon的动作
	 * 
	 * @param uuid
	 * @param majorId
	 * @param minorId
	 * @return
	 */
	public List<BeaconActionBean> getBeaconActionsForBeacon(String uuid, String majorId, String minorId) {
		List<BeaconActionBean> list = null;
		try {
			// No type filter, so actions of every type stored for this beacon come back.
			PreparedQuery<BeaconActionBean> preparedQuery = dao.queryBuilder().where().eq("uuid", uuid.toUpperCase())
																		.and().eq("majorId", majorId)
																		.and().eq("minorId", minorId)
																		.prepare();
			list = dao.query(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/****
	 * 获取针对动作实际意义的类型,获取的是真正代表这个Beaconkey意义的Beacon动作
	 * 
	 * @param uuid
	 * @param majorId
	 * @param minorId
	 * @return
	 */
	public List<BeaconActionBean> getBeaconActionsForBeaconType(String uuid, String majorId, String minorId) {
		List<BeaconActionBean> list = null;
		try {
			// Type 1 is the code the device variants of the isExecute readers pass.
			PreparedQuery<BeaconActionBean> preparedQuery = dao.queryBuilder().where().eq("uuid", uuid.toUpperCase())
																		.and().eq("majorId", majorId)
																		.and().eq("minorId", minorId)
																		.and().eq("type", 1)
																		.prepare();
			list = dao.query(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/***
	 * 获取对应具体用户的所有动作,并且进入beacon范围的
	 */
	public List<BeaconActionBean> getAllActionsOfUserWithIsExecute(String uuid, String majorId, String minorId) {
		return getAllActionsForBeaconWithIsExecute(uuid, majorId, minorId, 0);
	}

	/***
	 * 获取对应具体设备BeaconBind的动作，并且进入范围的,
	 */
	public List<BeaconActionBean> getAllActionsOfDeviceWithIsExecute(String uuid, String majorId, String minorId) {
		return getAllActionsForBeaconWithIsExecute(uuid, majorId, minorId, 1);
	}

	/***
	 * 获取对应具体组找人的动作，并且进入范围的。
	 */
	public List<BeaconActionBean> getAllActionsOfGroupFindWithIsExecute(String uuid, String majorId, String minorId) {
		return getAllActionsForBeaconWithIsExecute(uuid, majorId, minorId, 2);
	}

	/***
	 * 获取对应某一个具体Beacon指定类型或者区域，并且进入范围的所有动作的封装
	 * @param uuid
	 * @param majorId
	 * @param minorId
	 * @param type
	 * @return
	 */
	private List<BeaconActionBean> getAllActionsForBeaconWithIsExecute(String uuid, String majorId, String minorId, int type) {
		List<BeaconActionBean> list = null;
		try {
			// Adds isExecute = 1 to the beacon and type filter; the three public wrappers differ
			// only in the type they pass, 0, 1 or 2.
			PreparedQuery<BeaconActionBean> preparedQuery = dao.queryBuilder().where().eq("uuid", uuid.toUpperCase())
																		.and().eq("majorId", majorId)
																		.and().eq("minorId", minorId)
																		.and().eq("type", type)
																		.and().eq("isExecute", 1)
																		.prepare();
			list = dao.query(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/******
	 * 获取所有动作数据
	 */
	public List<BeaconActionBean> getAllActions(){
 		List<BeaconActionBean> list = null;
		try {
			// Reads every row; null only when the query throws.
			list = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/****
	 * 更新某一个动作的state状态值，传进来动作id和状态值
	 */
	public void updateActionState(int id,int state){
		UpdateBuilder<BeaconActionBean, Integer> updateBuilder = dao.updateBuilder();
		try {
			updateBuilder.updateColumnValue("state", state);
			// Matches the single row with this local id; an absent id changes no row.
			updateBuilder.where().eq("id", id);
			
			PreparedUpdate<BeaconActionBean> preparedUpdate = updateBuilder.prepare();
			// The count of changed rows that update returns is not used.
			dao.update(preparedUpdate);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/***
	 * 删除本地所有数据
	 */
	public void deleteAll(){
		try {
			// Loads all rows first and deletes that collection, so an empty table issues no delete
			// statement.
			List<BeaconActionBean> list = dao.queryForAll();
			if (list!=null&&list.size()>0) {
				dao.delete(list);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/***
	 * 从本地数据库中删除指定的某一个动作,服务器删除动作的时候使用 参数serverId为服务器的id,注意和本地的id区分
	 */
	public void deleteActionWithServerId(String serverId){
		try {
			DeleteBuilder<BeaconActionBean, Integer> deleteBuilder = dao.deleteBuilder();
			// Matches the serverId column, not the local primary key, so every row carrying that
			// serverId is removed.
			deleteBuilder.where().eq("serverId", serverId);
			dao.delete(deleteBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/***
	 * 当扫描到进入beacon范围时，修改所对应的beacon的进入时动作的state值
	 * @param uuid
	 * @param majorId
	 * @param minorId
	 */
	public void updateActionStateOnIn(String uuid,String majorId,String minorId){
		 // Targets this beacon's rows with isNearOrLeave 0 and sets their state to 1.
		 updateActionState(uuid, majorId, minorId, 0, 1);
	}
	
	/***
	 * 当扫描到离开beacon范围时，修改所对应的beacon的离开时动作的state值
	 */
	public void updateActionStateOnLeave(String uuid,String majorId,String minorId){
		// Targets this beacon's rows with isNearOrLeave 1, also setting state to 1.
		updateActionState(uuid, majorId, minorId, 1, 1);
		AppLogger.d("执行了一次离开时刷新state值的操作,对应的beacon是: uuid:"+uuid+"   majorId:"+majorId+"   minorId:"+minorId);
	}
	
	/****
	 * 更新某一个beacon指定isNearOrLeave的所有动作的state状态值
	 */
	private synchronized void updateActionState(String uuid,String majorId,String minorId,int isNearOrLeave,int state){
		// The uuid is uppercased before comparing, so it matches the stored form.
		UpdateBuilder<BeaconActionBean, Integer> updateBuilder = dao.updateBuilder();
		try {
			// This method and updateAllActionsState are synchronized on the instance, so a
			// per-beacon update and an all-row update never run at the same time.
			updateBuilder.updateColumnValue("state", state);
			updateBuilder.where().eq("uuid", uuid.toUpperCase())
												.and().eq("majorId", majorId)
												.and().eq("minorId", minorId)
												.and().eq("isNearOrLeave", isNearOrLeave);
			
			PreparedUpdate<BeaconActionBean> preparedUpdate = updateBuilder.prepare();
			dao.update(preparedUpdate);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/****
	 * 将所有本地存储动作的state状态值更新为1
	 */
	public void updateAllActionsState(){
		// The default of 1 is the same state the enter and leave updates write.
		updateAllActionsState(1);
	}
	
	/****
	 * 更新所有本地存储动作的state状态值，传进来状态值
	 */
	public synchronized void updateAllActionsState(int state){
		UpdateBuilder<BeaconActionBean, Integer> updateBuilder = dao.updateBuilder();
		try {
			// No where clause is added, so the statement sets state on every row of the table.
			updateBuilder.updateColumnValue("state", state);
			
			PreparedUpdate<BeaconActionBean> preparedUpdate = updateBuilder.prepare();
			dao.update(preparedUpdate);
			
			AppLogger.d("执行了一次刷新所有动作的state值的操作");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/***
	 * 获取对应具体用户的所有动作,并且进入某个beacon范围的
	 */
	public List<BeaconActionBean> getAllActionsOfUserWithIsExecuteAndLeave(String uuid, String majorId, String minorId) {
		return getAllActionsForBeaconWithIsExecuteAndLeave(uuid, majorId, minorId, 0);
	}

	/***
	 * 获取对应具体设备BeaconBind的动作，并且进入某个beacon范围的
	 */
	public List<BeaconActionBean> getAllActionsOfDeviceWithIsExecuteAndLeave(String uuid, String majorId, String minorId) {
		return getAllActionsForBeaconWithIsExecuteAndLeave(uuid, majorId, minorId, 1);
	}

	/***
	 * 获取对应具体组找人的动作，并且进入某个beacon范围的
	 */
	public List<BeaconActionBean> getAllActionsOfGroupFindWithIsExecuteAndLeave(String uuid, String majorId, String minorId) {
		return getAllActionsForBeaconWithIsExecuteAndLeave(uuid, majorId, minorId, 2);
	}

	/***
	 * 获取对应某一个具体Beacon指定类型或者区域，并且进入某个beacon范围的所有动作的封装
	 * @param uuid
	 * @param majorId
	 * @param minorId
	 * @param type
	 * @return
	 */
	private List<BeaconActionBean> getAllActionsForBeaconWithIsExecuteAndLeave(String uuid, String majorId, String minorId, int type) {
		List<BeaconActionBean> list = null;
		try {
			// Same as the isExecute helper plus isNearOrLeave = 0, the value updateActionStateOnIn
			// targets; the three public wrappers pass type 0, 1 or 2.
			PreparedQuery<BeaconActionBean> preparedQuery = dao.queryBuilder().where().eq("uuid", uuid.toUpperCase())
																		.and().eq("majorId", majorId)
																		.and().eq("minorId", minorId)
																		.and().eq("type", type)
																		.and().eq("isExecute", 1)
																		.and().eq("isNearOrLeave", 0)
																		.prepare();
			list = dao.query(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
}
