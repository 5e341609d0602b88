/*
 * Keeps rows that tie a beacon's uuid, majorId and minorId to a userId, through one lazily created
 * ORMLite Dao that callers reach with getInstance. Uuids are saved exactly as given, with no space
 * stripping. The lookup by beacon upper-cases its input and matches it with LIKE. Every method
 * catches SQLException, prints it and returns null or does nothing.
 */
package com.belrenia.bealinks.db.dao;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.PreparedQuery;
import com.belrenia.bealinks.bean.device.BeaconForUser;
import com.belrenia.bealinks.db.SQLiteHelper;
import com.belrenia.bealinks.util.AppUtils;

import java.sql.SQLException;
import java.util.List;

public class BeaconForUserDao {
	/**
	 * Stays null if createDao throws in the constructor, and later calls then throw
	 * NullPointerException.
	 */
	public Dao<BeaconForUser, Integer> dao;

	private static BeaconForUserDao instance=null;
	/**
	 * Same double-checked pattern on the AreasDao.class monitor as the other DAO singletons.
	 */
	public static final BeaconForUserDao getInstance(){
		if(instance==null){
			synchronized (AreasDao.class) {
				if(instance==null){
					instance=new BeaconForUserDao();
				}
			}
		}
		return instance;
	}
	private BeaconForUserDao(){
		try {
			dao = DaoManager.createDao(
					OpenHelperManager.getHelper(AppUtils.getApp(),
							SQLiteHelper.class).getConnectionSource(),
					BeaconForUser.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Releases the helper taken with getHelper in the constructor.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		OpenHelperManager.releaseHelper();
	}
	
	/**
	 * Inserts when the id is absent and otherwise replaces that row. The object is saved
	 * unchanged.
	 */
	public void createOrUpdateData(BeaconForUser beaconForUser){
		try {
			dao.createOrUpdate(beaconForUser);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A null or empty list is skipped. A SQLException stops the loop and leaves the earlier items
	 * written.
	 */
	public void createOrUpdateDatas(List<BeaconForUser> beaconForUsers){
		try {
			if(beaconForUsers!=null && beaconForUsers.size()>0){
				for(BeaconForUser beaconForUser:beaconForUsers){
					dao.createOrUpdate(beaconForUser);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**查询UserId**/
	public String getUserId(String uuid,String majorId,String minorId){
		try {
			// Stored values are not normalised here, so the uuid is compared with LIKE, which
			// ignores ASCII case in SQLite; a null uuid throws outside the catch.
			PreparedQuery<BeaconForUser> preparedQuery = dao.queryBuilder()
					.where()
					.like("uuid", uuid.toUpperCase())
					.and()
					.eq("majorId", majorId)
					.and()
					.eq("minorId", minorId)
					.prepare();
			BeaconForUser beaconForUser = dao.queryForFirst(preparedQuery);
			// Null when no row matches, and also when the query throws, through the return after
			// the catch.
			return (beaconForUser!=null)?beaconForUser.getUserId():null;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public BeaconForUser getBeacon(String userId){
		try {
			PreparedQuery<BeaconForUser> preparedQuery = dao.queryBuilder()
					.where()
					.eq("userId", userId)
					.prepare();
			List<BeaconForUser> beaconForUsers = dao.query(preparedQuery);
			// When several rows share the userId, only the first of the query result is returned.
			// No rows gives null.
			if(beaconForUsers!=null && beaconForUsers.size()>0 ){
				return beaconForUsers.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public void deleteAction(int id){
		try {
			// Deletes by primary key. An id with no row deletes nothing and raises no error.
			dao.deleteById(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteAll(){
		try {
			// Loads all rows and deletes them by id. An empty table skips the delete.
			List<BeaconForUser> beaconForUsers=dao.queryForAll();
			if(beaconForUsers!=null && beaconForUsers.size()>0){
				dao.delete(beaconForUsers);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
