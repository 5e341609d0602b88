package com.belrenia.bealinks.db.dao;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.belrenia.bealinks.bean.User;
import com.belrenia.bealinks.db.SQLiteHelper;
import com.belrenia.bealinks.util.AppUtils;

import java.sql.SQLException;

/**
 * Singleton ORMLite DAO for the logged-in user's User row, keyed by userId; SQL errors are printed
 * and swallowed.
 */
public class UserDao {
	public Dao<User, String> dao;

	private static UserDao instance = null;

	public static final UserDao getInstance() {
		if (instance == null) {
			// Same AreasDao.class lock as the other DAO singletons.
			synchronized (AreasDao.class) {
				if (instance == null) {
					instance = new UserDao();
				}
			}
		}
		return instance;
	}

	private UserDao() {
		try {
			dao = DaoManager.createDao(OpenHelperManager.getHelper(AppUtils.getApp(), SQLiteHelper.class)
					.getConnectionSource(), User.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Pairs with the getHelper call in the constructor.
		OpenHelperManager.releaseHelper();
	}

	/**
	 * Null when no row has this id or the query fails.
	 */
	public User getUserByUserId(String userId) {
		try {
			return dao.queryForId(userId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Inserts the user, or overwrites every column of the row with the same userId. False only
	 * on a SQL error.
	 */
	public boolean updateByUser(User user) {
		try {
			dao.createOrUpdate(user);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	public void updateNickName(String userId, String nickName) {
		updateColumn(userId, "nickName", nickName);
	}

	/**
	 * sex is the number as text, e.g. "1".
	 */
	public void updateSex(String userId, String sex) {
		// Integer.parseInt throws NumberFormatException on text that is not a whole number, such
		// as "" or "1.0", and it is not caught here.
		updateColumn(userId, "sex", Integer.parseInt(sex));
	}

	/**
	 * birthday is a count of seconds as text.
	 */
	public void updateBirthday(String userId, String birthday) {
		// Long.parseLong throws NumberFormatException on text that is not a whole number, and it
		// is not caught here.
		updateColumn(userId, "birthday", Long.parseLong(birthday));
	}

	public void updateCountryId(String userId, int countryId) {
		updateColumn(userId, "countryId", countryId);
	}

	public void updateProvinceId(String userId, int provinceId) {
		updateColumn(userId, "provinceId", provinceId);
	}

	public void updateCityId(String userId, int cityId) {
		updateColumn(userId, "cityId", cityId);
	}

	public void updateAreaId(String userId, int areaId) {
		updateColumn(userId, "areaId", areaId);
	}

	/**
	 * Stores the time the user went offline, in seconds.
	 */
	public void updateUnLineTime(String userId, long offlineTime) {
		updateColumn(userId, "offlineTime", offlineTime);
	}

	/**
	 * Sets one column of the row with this userId. When no row matches, nothing changes and no row
	 * is created.
	 */
	private void updateColumn(String userId, String columnName, Object value) {
		try {
			UpdateBuilder<User, String> updateBuilder = dao.updateBuilder();
			updateBuilder.updateColumnValue(columnName, value);
			updateBuilder.where().eq("userId", userId);
			dao.update(updateBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
