/*
 * Typed read and write helpers over one private SharedPreferences file, named by the subclass.
 * Getters return defVal when the key is missing. String writes use commit, which blocks until the
 * data is stored. Boolean, int, float and long writes use apply, which updates memory at once and
 * writes to disk later.
 */
package com.belrenia.bealinks.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写封装
 */
public class SharedPrefs {

	private SharedPreferences prefs;

	/**
	 * MODE_PRIVATE limits the file to this app.
	 */
	protected SharedPrefs(Context context, String name) {
		prefs = context.getSharedPreferences(name, android.content.Context.MODE_PRIVATE);
	}
	
	
	/**
	 * Each put opens its own editor, so every call is a separate write, and a String write blocks
	 * the calling thread.
	 */
	public void putString2(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public String getString(String key, String defVal) {
		return prefs.getString(key, defVal);
	}
	
	public void putBoolean2(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}
	
	/**
	 * Reading a key stored under a different type throws ClassCastException, so each key must
	 * always keep one type.
	 */
	public boolean getBoolean(String key, boolean defVal) {
		return prefs.getBoolean(key, defVal);
	}
	
	public void putInt2(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}

	public int getInt(String key, int defVal) {
		return prefs.getInt(key, defVal);
	}
	
	public void putFloat2(String key, float value) {
		prefs.edit().putFloat(key, value).apply();
	}
	
	public float getFloat(String key, float defVal) {
		return prefs.getFloat(key, defVal);
	}
	
	public void putLong2(String key, long value) {
		prefs.edit().putLong(key, value).apply();
	}
	
	public long getLong(String key, long defVal) {
		return prefs.getLong(key, defVal);
	}
}
