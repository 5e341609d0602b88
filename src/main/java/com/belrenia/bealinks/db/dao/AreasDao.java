package com.belrenia.bealinks.db.dao;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.belrenia.bealinks.bean.Area;
import com.belrenia.bealinks.db.SQLiteHelper;
import com.belrenia.bealinks.util.AppUtils;

import java.sql.SQLException;

/**
 * Singleton ORMLite DAO for the region table (tb_areas) shipped in the bundled database; read
 * only. Its class object is also the lock every DAO singleton takes while being created.
 */
public class AreasDao {
	public Dao<Area, Integer> dao;

	private static AreasDao instance = null;

	/**
	 * The instance is built on the first call. Taking the class lock makes concurrent first calls
	 * build only one instance.
	 */
	public static final AreasDao getInstance() {
		if (instance == null) {
			// This lock on AreasDao.class is also taken by the other DAO singletons while they are
			// created.
			synchronized (AreasDao.class) {
				if (instance == null) {
					instance = new AreasDao();
				}
			}
		}
		return instance;
	}

	private AreasDao() {
		try {
			// If this throws, dao is left null.
			dao = DaoManager.createDao(OpenHelperManager.getHelper(AppUtils.getApp(), SQLiteHelper.class)
					.getConnectionSource(), Area.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// This balances the getHelper call made in the constructor.
		OpenHelperManager.releaseHelper();
	}

	/**
	 * Null when no area has this id or the query fails.
	 */
	public Area getArea(int id) {
		try {
			return dao.queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The child of parentId with exactly this name, or null.
	 */
	public Area getSubArea(int parentId, String name) {
		try {
			// The name must match exactly. When several children share the name, the first match
			// is returned.
			return dao.queryBuilder().where().eq("parent_id", parentId).and().eq("name", name).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * True when at least one area has id as its parent; false also when the query fails.
	 */
	public boolean hasSubAreas(int id) {
		try {
			return dao.queryBuilder().where().eq("parent_id", id).countOf() > 0;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}
}
