/*
 * ORMLite row for a saved video, tied to an account by ownerId. It has only getters, so its values
 * come from rows loaded from the database.
 */
package com.belrenia.bealinks.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 本地保存的视频文件
 */
@DatabaseTable
public class VideoFile {
	@DatabaseField(generatedId = true)
	private int _id;
	/**
	 * 所属用户
	 */
	@DatabaseField(canBeNull = false)
	private String ownerId;
	@DatabaseField
	private String filePath;
	/**
	 * 视频时长，秒（选中后作为 time_len 传出）
	 */
	@DatabaseField
	private int fileLength;

	public int get_id() {
		return _id;
	}

	public String getFilePath() {
		return filePath;
	}

	public int getFileLength() {
		return fileLength;
	}
}
