package com.belrenia.bealinks.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 我的相册照片。No code reads or writes its rows yet; the table exists because SQLiteHelper creates it,
 * so only the key column is declared.
 */
@DatabaseTable
public class MyPhoto {
	@DatabaseField(generatedId = true)
	private int _id;
}
