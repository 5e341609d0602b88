/*
 * Opens the SQLite database for local beacon records. It creates one table keyed by MAC address,
 * with text columns for start, end and update times, distances, temperature, electricity and
 * hardware type.
 */
package com.zalvania.sdk.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 用于Beacon处理时的本地存储
 *
 */
public class BeaconDbHelper extends SQLiteOpenHelper {
	
	/**
	 * 建立数据库(版本号固定为2)
	 */
	public BeaconDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		// The version argument is ignored, so the schema version is always 2.
		super(context, name, factory, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(buildCreateSql());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table with all its stored rows and recreates it empty.
		db.execSQL("DROP TABLE TAB_BRTINFO");
		db.execSQL(buildCreateSql());
	}
	
	private String buildCreateSql(){
		StringBuffer buffer = new StringBuffer();
		buffer.append("CREATE TABLE ")
			  .append("TAB_BRTINFO")
			  .append("(")
			  .append("macaddr")
			  .append(" TEXT PRIMARY KEY ,")
			  .append("stime")
			  .append(" TEXT,")
			  .append("etime")
			  .append(" TEXT,")
			  .append("utime")
			  .append(" TEXT,")
			  .append("distances")
			  .append(" TEXT,")
			  .append("temperature")
			  .append(" TEXT,")
			  .append("electricity")
			  .append(" TEXT,")
			  .append("hardwareType")
			  .append(" TEXT")
			  .append(");");
		return buffer.toString();
	}
}
