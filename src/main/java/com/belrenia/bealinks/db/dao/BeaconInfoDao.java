/*
 * Stores beacon records that carry a uuid, majorId, minorId, beaconName and beacon_type, through
 * one lazily created ORMLite Dao. The list writers strip spaces from each uuid and insert a record
 * only when a lookup for the same beacon and type finds nothing, so they add rows but leave
 * existing ones as they are. Lookups for type 1 are named Event and those for type 0 User. Some
 * match on the beacon alone and some also on beaconName. A uuid is matched either with LIKE, which
 * ignores case, or with eq on the upper-cased input, which finds only rows saved in upper case.
 */
package com.belrenia.bealinks.db.dao;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.PreparedQuery;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.db.SQLiteHelper;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;

import java.sql.SQLException;
import java.util.List;

public class BeaconInfoDao {
	/**
	 * Public ORMLite Dao keyed by Integer id. It stays null if the constructor's createDao throws.
	 */
	public Dao<BeaconInfo, Integer> beaconInfoDao;
	
	private static BeaconInfoDao instance=null;
	/**
	 * Double-checked lazy creation on the AreasDao.class monitor shared with the other DAO
	 * singletons.
	 */
	public static final BeaconInfoDao getInstance(){
		if(instance==null){
			synchronized (AreasDao.class) {
				if(instance==null){
					instance=new BeaconInfoDao();
				}
			}
		}
		return instance;
	}
	private BeaconInfoDao(){
		try {
			// On SQLException the trace is printed and beaconInfoDao stays null, so each later
			// call throws NullPointerException.
			beaconInfoDao = DaoManager.createDao(OpenHelperManager.getHelper(AppUtils.getApp(), SQLiteHelper.class).getConnectionSource(),BeaconInfo.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void createOrUpdateData(BeaconInfo beaconInfo){
		try {
			// A null uuid throws NullPointerException, which this catch for SQLException does not
			// handle. Spaces are removed but letter case is kept.
			beaconInfo.uuid = beaconInfo.uuid.replaceAll(" ", "");
			// Unlike the list writers, this one overwrites a row that has the same id, without any
			// beacon lookup.
			beaconInfoDao.createOrUpdate(beaconInfo);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}
	
	public void createOrUpdateDatas(List<BeaconInfo> beaconInfos){
		try {
			if(beaconInfos!=null && beaconInfos.size()>0){
				for(BeaconInfo beaconInfo:beaconInfos){
					// The stripped uuid is written back into the caller's object before both the
					// lookup and the insert. The lookups compare it with LIKE, which ignores ASCII
					// case in SQLite, so a list saved again finds its rows.
					beaconInfo.uuid = beaconInfo.uuid.replaceAll(" ", "");
					// Only types 1 and 0 are written. A record of any other type, e.g. 2, is
					// skipped with no insert.
					if(beaconInfo.beacon_type==1){
						BeaconInfo beconEvent=getBeaconInfoWithEvent(beaconInfo.uuid, beaconInfo.majorId, beaconInfo.minorId);
						if(beconEvent==null){
							AppLogger.debug("----->beaconInfoWithEvent");
							// create is used, not createOrUpdate, so a beacon that already has a
							// type-1 row keeps that row and the new record is dropped.
							beaconInfoDao.create(beaconInfo);
						}
					}else if (beaconInfo.beacon_type==0){
						BeaconInfo beconUser=getBeaconInfoWithUser(beaconInfo.uuid, beaconInfo.majorId, beaconInfo.minorId);
						if(beconUser==null){
							AppLogger.debug("----->beaconInfoWithUser");
							beaconInfoDao.create(beaconInfo);
						}
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 按beaconName检查是否已存在，不存在时新增
	 * @param beaconInfos
	 */
	public void createOrUpdateDatasByCheckBeaconName(List<BeaconInfo> beaconInfos){
		try {
			if(beaconInfos!=null && beaconInfos.size()>0){
				for(BeaconInfo beaconInfo:beaconInfos){
					// Same flow as createOrUpdateDatas, but a record counts as present only if its
					// beaconName matches too, so the same beacon under a new name gets one more
					// row.
					beaconInfo.uuid = beaconInfo.uuid.replaceAll(" ", "");
					if(beaconInfo.beacon_type==1){
						// This lookup compares with eq against the upper-cased uuid, so only rows
						// whose saved uuid is upper case count as present.
						BeaconInfo beconEvent=getBeaconInfoWithEventCheckName(beaconInfo.uuid, beaconInfo.majorId, beaconInfo.minorId,beaconInfo.beaconName);
						if(beconEvent==null){
							beaconInfoDao.create(beaconInfo);
						}
					}else if (beaconInfo.beacon_type==0){
						BeaconInfo beconUser=getBeaconInfoWithUserCheckName(beaconInfo.uuid, beaconInfo.majorId, beaconInfo.minorId,beaconInfo.beaconName);
						if(beconUser==null){
							beaconInfoDao.create(beaconInfo);
						}
					}
				}
			}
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
	
	public void deleteBeaconInfo(int id){
		
		try {
			// Deletes by primary key. A missing id deletes nothing.
			beaconInfoDao.deleteById(id);
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**查询BeaconInfo 任意形式**/
	public BeaconInfo getBeaconInfo(String uuid,String majorId,String minorId){
		BeaconInfo beaconInfo=null;
		try {
			// Matches rows of any beacon_type with eq on the upper-cased uuid and returns the
			// first match or null.
			PreparedQuery<BeaconInfo> preparedQuery = beaconInfoDao.queryBuilder()
					.where()
					.eq("uuid", uuid.toUpperCase())
					.and()
					.eq("majorId", majorId)
					.and()
					.eq("minorId", minorId)
					.prepare();
			beaconInfo = beaconInfoDao.queryForFirst(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return beaconInfo;
	}
	
	/**用户**/
	public BeaconInfo getBeaconInfoWithUserCheckName(String uuid, String majorId, String minorId,String beaconName){
		BeaconInfo beaconInfo=null;
		try {
			// All of uuid, majorId, minorId and beaconName must match, with beacon_type fixed at
			// 0.
			PreparedQuery<BeaconInfo> preparedQuery = beaconInfoDao.queryBuilder()
					.where()
					.eq("uuid", uuid.toUpperCase())
					.and()
					.eq("majorId", majorId)
					.and()
					.eq("minorId", minorId)
					.and()
					.eq("beaconName", beaconName)
					.and()
					.eq("beacon_type", 0)
					.prepare();
			beaconInfo = beaconInfoDao.queryForFirst(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return beaconInfo;
	}
	
	/**用户**/
	public BeaconInfo getBeaconInfoWithUser(String uuid, String majorId, String minorId){
		BeaconInfo beaconInfo=null;
		try {
			// LIKE on the uuid ignores case, and beacon_type is fixed at 0. createOrUpdateDatas
			// and checkBeaconExists use it to test for an existing user record.
			PreparedQuery<BeaconInfo> preparedQuery = beaconInfoDao.queryBuilder()
					.where()
					.like("uuid", uuid.toUpperCase())
					.and()
					.eq("majorId", majorId)
					.and()
					.eq("minorId", minorId)
					.and()
					.eq("beacon_type", 0)
					.prepare();
			beaconInfo = beaconInfoDao.queryForFirst(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return beaconInfo;
	}
	
	/**事件**/
	public BeaconInfo getBeaconInfoWithEvent(String uuid, String majorId, String minorId){
		// Delegates with beacon_type 1, the type createOrUpdateDatas checks its type-1 records
		// against.
		return getBeaconInfo(uuid, majorId, minorId, 1);
	}
	
	public BeaconInfo getBeaconInfoWithEventCheckName(String uuid, String majorId, String minorId,String beaconName){
		// Delegates to the five-argument getBeaconInfo with beacon_type 1, which also requires the
		// name to match.
		return getBeaconInfo(uuid, majorId, minorId, 1,beaconName);
	}
	public BeaconInfo getBeaconInfo(String uuid, String majorId, String minorId,int beacon_type){
		BeaconInfo beaconInfo=null;
		try {
			// Like getBeaconInfoWithUser, but the type comes from the caller.
			PreparedQuery<BeaconInfo> preparedQuery = beaconInfoDao.queryBuilder()
					.where()
					.like("uuid", uuid.toUpperCase())
					.and()
					.eq("majorId", majorId)
					.and()
					.eq("minorId", minorId)
					.and()
					.eq("beacon_type", beacon_type)
					.prepare();
			beaconInfo = beaconInfoDao.queryForFirst(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return beaconInfo;
	}
	
	/**
	 * 按类型和beaconName查询
	 */
	public BeaconInfo getBeaconInfo(String uuid, String majorId, String minorId,int beacon_type,String beaconName){
		BeaconInfo beaconInfo=null;
		try {
			// Uses eq on the upper-cased uuid plus exact name and type. It returns the first match
			// or null.
			PreparedQuery<BeaconInfo> preparedQuery = beaconInfoDao.queryBuilder().where()
					.eq("uuid", uuid.toUpperCase())
					.and().eq("majorId", majorId)
					.and().eq("minorId", minorId)
					.and().eq("beaconName", beaconName)
					.and().eq("beacon_type", beacon_type)
					.prepare();
			beaconInfo = beaconInfoDao.queryForFirst(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return beaconInfo;
	}
	
	/**查询BeaconInfo 任意形式**/
	public BeaconInfo getBeaconInfo(String beaconName){
		BeaconInfo beaconInfo=null;
		try {
			// First record with this name, of any type, or null.
			PreparedQuery<BeaconInfo> preparedQuery = beaconInfoDao.queryBuilder()
					.where()
					.eq("beaconName", beaconName)
					.prepare();
			beaconInfo = beaconInfoDao.queryForFirst(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return beaconInfo;
	}
	
	/**用户**/
	public BeaconInfo getBeaconInfoWithUser(String beaconName){
		BeaconInfo beaconInfo=null;
		try {
			// Name lookup limited to beacon_type 0.
			PreparedQuery<BeaconInfo> preparedQuery = beaconInfoDao.queryBuilder()
					.where()
					.eq("beaconName", beaconName)
					.and()
					.eq("beacon_type", 0)
					.prepare();
			beaconInfo = beaconInfoDao.queryForFirst(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return beaconInfo;
	}
	
	/**检验beacon或name是否已经存在**/
	public boolean checkBeaconExists(String beaconName,String uuid, String majorId, String minorId){
		// Both type-0 lookups always run, one by uuid, majorId and minorId and one by name, and
		// the result is true if either finds a row. A null uuid throws NullPointerException from
		// the first lookup.
		BeaconInfo nameAble=getBeaconInfoWithUser(uuid, majorId, minorId);
		BeaconInfo beconInfo=getBeaconInfoWithUser(beaconName);
		if(nameAble!=null || beconInfo!=null){
			return true;
		}
		return false;
	}
	
	/**查询所有的BeaconInfo**/
	public List<BeaconInfo> quryBeaconInfoAll(){
		List<BeaconInfo> beaconInfos=null;
		try {
			// Null when the query throws, otherwise a list that may be empty.
			beaconInfos=beaconInfoDao.queryForAll();
			if(beaconInfos!=null)
				beaconInfos.size();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return beaconInfos;
	}
	/**根据type类型查询所有的BeaconInfo**/
	public List<BeaconInfo> quryBeaconInfoAllByBeaconType(int beaconType){
		List<BeaconInfo> beaconInfos=null;
		try {
			// All rows of one beacon_type, e.g. 0 or 1 as the writers use. It returns an empty
			// list when none exist and null on failure.
			PreparedQuery<BeaconInfo> preparedQuery = beaconInfoDao.queryBuilder()
					.where()
					.eq("beacon_type", beaconType)
					.prepare();
			beaconInfos=beaconInfoDao.query(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return beaconInfos;
	}
	
	/**清理所有数据**/
	public void deleteAll(){
		try {
			// Loads every row and deletes them by id. An empty table skips the delete call.
			List<BeaconInfo> beaconInfos=beaconInfoDao.queryForAll();
			if(beaconInfos!=null && beaconInfos.size()>0){
				beaconInfoDao.delete(beaconInfos);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
