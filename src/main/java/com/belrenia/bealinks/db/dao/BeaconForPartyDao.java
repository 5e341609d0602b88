/*
 * Stores and looks up rows that tie a beacon, given by uuid, majorId and minorId, to a partyId,
 * all through one lazily created ORMLite Dao. Writes strip spaces from the uuid before saving.
 * Lookups upper-case the uuid they get and match it with LIKE. Every method catches SQLException,
 * prints it and goes on, so a failed single-row lookup returns null just as a missing row does.
 */
package com.belrenia.bealinks.db.dao;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.belrenia.bealinks.bean.device.BeaconForParty;
import com.belrenia.bealinks.db.SQLiteHelper;
import com.belrenia.bealinks.util.AppUtils;

import java.sql.SQLException;
import java.util.List;

public class BeaconForPartyDao {
	/**
	 * ORMLite Dao keyed by an Integer id. If the constructor's createDao throws, it stays null,
	 * and each method then throws NullPointerException on its first use of it.
	 */
	public Dao<BeaconForParty, Integer> dao;
	
	private static BeaconForPartyDao instance=null;
	/**
	 * Lazy double-checked creation that locks on AreasDao.class, the same monitor the other DAO
	 * singletons here use. The second null check stops a thread that waited on the lock from
	 * building another instance.
	 */
	public static final BeaconForPartyDao getInstance(){
		if(instance==null){
			synchronized (AreasDao.class) {
				if(instance==null){
					instance=new BeaconForPartyDao();
				}
			}
		}
		return instance;
	}
	private BeaconForPartyDao(){
		try {
			dao = DaoManager.createDao(
					OpenHelperManager.getHelper(AppUtils.getApp(),
							SQLiteHelper.class).getConnectionSource(),
					BeaconForParty.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Balances the OpenHelperManager.getHelper call in the constructor by releasing the helper
	 * when this object is collected.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		OpenHelperManager.releaseHelper();
	}
	
	/**
	 * A null uuid becomes the empty string and spaces are removed, e.g. "FDA5 0693" is saved as
	 * "FDA50693", and the caller's object is changed too. createOrUpdate inserts when the id is
	 * not in the table and otherwise overwrites that row.
	 */
	public void createOrUpdateData(BeaconForParty beaconForParty){
		try {
			beaconForParty.setUuid((beaconForParty.getUuid()==null) ? "" :beaconForParty.getUuid().replaceAll(" ", ""));
			dao.createOrUpdate(beaconForParty);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A null or empty list does nothing. Each item is normalised as in createOrUpdateData, and a
	 * SQLException ends the loop with the earlier items already written.
	 */
	public void createOrUpdateDatas(List<BeaconForParty> beaconForPartys){
		try {
			if(beaconForPartys!=null && beaconForPartys.size()>0){
				for(BeaconForParty beaconForParty:beaconForPartys){
					beaconForParty.setUuid((beaconForParty.getUuid()==null) ? "" :beaconForParty.getUuid().replaceAll(" ", ""));
					dao.createOrUpdate(beaconForParty);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**查询PartyId**/
	public String getPartyId(String uuid,String majorId,String minorId){
		BeaconForParty beaconForParty = getBeaconForParty( uuid, majorId, minorId);
		// Null both when no row matches and when the query failed, so callers cannot tell the two
		// apart.
		return (beaconForParty!=null)?beaconForParty.getPartyId():null;
	}
	
	
	public BeaconForParty getBeaconForParty(String uuid,String majorId,String minorId){
		BeaconForParty beaconForParty=null;
		try {
			// The uuid is compared with LIKE, which ignores ASCII case in SQLite; a null uuid throws
			// NullPointerException here, outside the catch.
			PreparedQuery<BeaconForParty> preparedQuery = dao.queryBuilder()
					.where()
					.like("uuid", uuid.toUpperCase())
					.and()
					.eq("majorId", majorId)
					.and()
					.eq("minorId", minorId)
					.prepare();
			// queryForFirst gives the first matching row or null. The query has no ordering, so
			// when one beacon has several rows, which one comes first is not set by this code.
			beaconForParty = dao.queryForFirst(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return beaconForParty;
	}

	public List<BeaconForParty> getBeaconForPartys(String uuid,String majorId,String minorId){
		List<BeaconForParty> beaconForPartys=null;
		try {
			// Same filter as getBeaconForParty but all matches are returned: an empty list when
			// none match, null when the query throws.
			PreparedQuery<BeaconForParty> preparedQuery = dao.queryBuilder()
					.where()
					.like("uuid", uuid.toUpperCase())
					.and()
					.eq("majorId", majorId)
					.and()
					.eq("minorId", minorId)
					.prepare();
			beaconForPartys = dao.query(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return beaconForPartys;
	}
	
	public List<BeaconForParty> getBeacons(String partyId){
		List<BeaconForParty> beaconForPartys=null;
		try {
			PreparedQuery<BeaconForParty> preparedQuery = dao.queryBuilder()
					.where()
					.eq("partyId", partyId)
					.prepare();
			// Null on failure, an empty list when the party has no beacons.
			beaconForPartys = dao.query(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return beaconForPartys;
	}
	public void deleteBeaconForParty(String partyId){
		try {
			// Removes every row with this partyId in one DELETE statement without loading the rows
			// first.
			DeleteBuilder<BeaconForParty, Integer> deletebuilder = dao.deleteBuilder();
			deletebuilder.where().eq("partyId", partyId);
			PreparedDelete<BeaconForParty> preparedDelete = deletebuilder.prepare();
			dao.delete(preparedDelete);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteAll(){
		try {
			// Loads every row and passes the list to delete, which removes them by id. An empty
			// table skips the delete call.
			List<BeaconForParty> beaconForPartys=dao.queryForAll();
			if(beaconForPartys!=null && beaconForPartys.size()>0){
				dao.delete(beaconForPartys);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
}
