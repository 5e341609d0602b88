/*
 * Lazily builds a single ORMLite DAO over the app's SQLiteHelper connection and answers queries
 * for the VideoFile rows of one owner; the helper taken in the constructor is given back when the
 * instance is finalized.
 */
package com.belrenia.bealinks.db.dao;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.belrenia.bealinks.bean.VideoFile;
import com.belrenia.bealinks.db.SQLiteHelper;
import com.belrenia.bealinks.util.AppUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * Singleton ORMLite DAO for the videos saved on this device, per owner.
 */
public class VideoFileDao {
	public Dao<VideoFile, Integer> dao;

	private static VideoFileDao instance = null;

	public static final VideoFileDao getInstance() {
		if (instance == null) {
			synchronized (AreasDao.class) {
				if (instance == null) {
					instance = new VideoFileDao();
				}
			}
		}
		return instance;
	}

	private VideoFileDao() {
		try {
			dao = DaoManager.createDao(OpenHelperManager.getHelper(AppUtils.getApp(), SQLiteHelper.class)
					.getConnectionSource(), VideoFile.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Pairs with the getHelper call in the constructor, since OpenHelperManager counts the
		// users of its helper.
		OpenHelperManager.releaseHelper();
	}

	/**
	 * The owner's videos, newest first; null if the query fails.
	 */
	public List<VideoFile> getVideoFiles(String ownerId) {
		try {
			// Sorting by _id descending puts the highest row id first; an owner with no rows gives
			// an empty list, not null.
			return dao.queryBuilder().orderBy("_id", false).where().eq("ownerId", ownerId).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
}
