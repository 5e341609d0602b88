package com.belrenia.bealinks.settings;

import android.content.Context;

/**
 * The version of each user's friend table, stored in the "friend_table_version" preferences
 * file under the user id.
 */
public class FriendVersionManager extends SharedPrefs {

	private static FriendVersionManager instance;

	private FriendVersionManager(Context context) {
		super(context, "friend_table_version");
	}

	/**
	 * The context from the first call builds the instance; later contexts are ignored.
	 */
	public static final FriendVersionManager getInstance(Context context) {
		// The lock is taken only while instance is still null.
		if (instance == null) {
			synchronized (FriendVersionManager.class) {
				if (instance == null) {
					instance = new FriendVersionManager(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 0 while no version has been stored for the user.
	 */
	public int getVersion(String userId) {
		// The user id itself is the key, with one entry per user in the file.
		return getInt(userId, 0);
	}
}
