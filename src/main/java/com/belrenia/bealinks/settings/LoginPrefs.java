/*
 * Singleton holding the signed-in user's access token, expiry, user id, telephone and an update
 * flag in the private SharedPreferences file login_user_info. The string values are committed
 * synchronously, and the expiry and flag are applied in the background.
 */
package com.belrenia.bealinks.settings;

import android.content.Context;

public class LoginPrefs extends SharedPrefs {
	
	private static LoginPrefs instance;

	public static final LoginPrefs getInstance(Context context) {
		if (instance == null) {
			synchronized (LoginPrefs.class) {
				if (instance == null) {
					instance = new LoginPrefs(context);
				}
			}
		}
		return instance;
	}

    private LoginPrefs(Context context) {
        super(context, "login_user_info");
    }

	public String getAccessToken(String defVal) {
		return getString("access_token", defVal);
	}

	public void setAccessToken(String value) {
		putString2("access_token", value);
	}

	public long getExpiresIn(long defVal) {
		return getLong("expires_in", defVal);
	}

	public void setExpiresIn(long value) {
		putLong2("expires_in", value);
	}

	public String getUserId(String defVal) {
		return getString("user_id", defVal);
	}

	public void setUserId(String value) {
		putString2("user_id", value);
	}

	public String getTelephone(String defVal) {
		return getString("telephone", defVal);
	}

	public void setTelephone(String value) {
		putString2("telephone", value);
	}
	
	public boolean getUpdate(boolean defVal) {
		return getBoolean("update", defVal);
	}

	public void setUpdate(boolean value) {
		putBoolean2("update", value);
	}

	/**
	 * Writes empty strings, zero and true rather than removing the keys, so the getters return
	 * these values and not their defVal. For example, getAccessToken(null) returns an empty string
	 * after clear. user_id is left as it was.
	 */
	public void clear() {
		setTelephone("");
		setAccessToken("");
		setExpiresIn(0L);
		setUpdate(true);
	}
}
