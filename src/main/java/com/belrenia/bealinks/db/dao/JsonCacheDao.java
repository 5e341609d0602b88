/*
 * Caches JSON payloads in SQLite keyed by their url column, each entry living 30 minutes from its
 * stored time. A lazily built singleton gets the shared ORMLite helper and DAO once. Writers
 * replace any row with the same url, and the lookup deletes and hides duplicate or expired rows,
 * so callers see at most one fresh entry per url.
 */
package com.belrenia.bealinks.db.dao;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.belrenia.bealinks.bean.circle.JsonCacheBean;
import com.belrenia.bealinks.db.SQLiteHelper;
import com.belrenia.bealinks.util.AppUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * Json缓存DAO类
 */
public class JsonCacheDao {
	public Dao<JsonCacheBean, Integer> dao;

	/**
	 * Entry lifetime in milliseconds: 30 × 60 × 1000 = 1,800,000, i.e. 30 minutes, compared
	 * against the bean's stored time.
	 */
	private static final long TIMEOUT = 30 * 60 * 1000;
	private static JsonCacheDao instance = null;

	public static final JsonCacheDao getInstance() {
		if (instance == null) {
			synchronized (AreasDao.class) {
				if (instance == null) {
					instance = new JsonCacheDao();
				}
			}
		}
		return instance;
	}

	private JsonCacheDao() {
		try {
			SQLiteHelper helper = OpenHelperManager
					.getHelper(AppUtils.getApp(), SQLiteHelper.class);
			// If this throws, dao stays null; the add and delete methods then catch the resulting
			// NullPointerException and report false.
			dao = DaoManager.createDao(helper.getConnectionSource(), JsonCacheBean.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		OpenHelperManager.releaseHelper();
	}

	public boolean addJsonCacheBean(JsonCacheBean binding) {
		boolean flag = false;
		// Removing the old row for this url first keeps one row per url, which the lookup needs
		// since it discards every row when it finds several.
		JsonCacheBean jsonCacheBean = getJsonCacheBean(binding.getUrl());
		if (jsonCacheBean != null) {
			deleteJsonCacheBean(jsonCacheBean);
		}
		try {
			dao.createOrUpdate(binding);
			flag = true;
		} catch (SQLException e) {
			flag = false;
			e.printStackTrace();
		} catch (NullPointerException e) {
			flag = false;
			e.printStackTrace();
		}
		return flag;
	}

	public boolean deleteJsonCacheBean(JsonCacheBean binding) {
		boolean flag = false;
		try {
			dao.delete(binding);
			flag = true;
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			flag = false;
			e.printStackTrace();
		}
		return flag;
	}

	public JsonCacheBean getJsonCacheBean(String id) {
		JsonCacheBean binding = null;
		try {
			QueryBuilder<JsonCacheBean, Integer> queryBuilder = dao.queryBuilder();
			Where<JsonCacheBean, Integer> where = queryBuilder.where();
			where.eq("url", id);
			PreparedQuery<JsonCacheBean> preparedQuery = queryBuilder.prepare();
			List<JsonCacheBean> list = dao.query(preparedQuery);
            if(list == null || list.size() <= 0) {
            	return null;
            }
            // Two or more rows for one url are all deleted and the lookup reports a miss.
            if(list.size() != 1) {
            	for (JsonCacheBean jsonCacheBean : list) {
            		deleteJsonCacheBean(jsonCacheBean);
				}
            	return null;
            }
            binding = list.get(0);
            // Expired entries are removed on read; a row stored at time t is still returned at t +
            // 1,800,000 ms but deleted and hidden at t + 1,800,001.
            if(System.currentTimeMillis() - binding.getTime() > TIMEOUT) {
            	deleteJsonCacheBean(binding);
            	return null;
            }
		} catch (Exception e) {
			e.printStackTrace();
			binding = null;
		}
		return binding;
	}
	
	public void updateJsonCache(JsonCacheBean cacheBean) {
		UpdateBuilder<JsonCacheBean, Integer> updateBuilder = dao.updateBuilder();
		try {
			// Only jsonData changes; time keeps its old value, so refreshing the data does not
			// extend the entry's 30-minute life.
			updateBuilder.updateColumnValue("jsonData", cacheBean.getJsonData());
			Where<JsonCacheBean, Integer> where = updateBuilder.where();
			where.eq("url", cacheBean.getUrl());
			PreparedUpdate<JsonCacheBean> prepareUpdate = updateBuilder.prepare();
			dao.update(prepareUpdate);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void deleteJsonCacheTimeot() {
		try {
			DeleteBuilder<JsonCacheBean, Integer> deleteBuilder = dao
					.deleteBuilder();
			Where<JsonCacheBean, Integer> where = deleteBuilder.where();
			where.le("time", System.currentTimeMillis() - TIMEOUT);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
