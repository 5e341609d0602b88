/*
 * Maps a beacon to a group find in an ORMLite table: each row pairs the beacon's uuid, majorId and
 * minorId with a group find id and title. No unique constraint is declared, so one beacon may
 * appear in several rows.
 */
package com.belrenia.bealinks.bean.device;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 群找的信标：信标与群找的对应
 */
@DatabaseTable
public class BeaconForGroupFind {
	/**
	 * Assigned by the database on insert and 0 before that; this class gives it no accessor.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	/**
	 * 群找ID
	 */
	@DatabaseField
	private String groupFindId;

	/**
	 * 群找标题
	 */
	@DatabaseField
	private String groupFindTitle;

	@DatabaseField
	private String uuid;

	@DatabaseField
	private String majorId;

	@DatabaseField
	private String minorId;

	public String getGroupFindId() {
		return groupFindId;
	}

	public void setGroupFindId(String groupFindId) {
		this.groupFindId = groupFindId;
	}

	public String getGroupFindTitle() {
		return groupFindTitle;
	}

	public void setGroupFindTitle(String groupFindTitle) {
		this.groupFindTitle = groupFindTitle;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getMajorId() {
		return majorId;
	}

	public void setMajorId(String majorId) {
		this.majorId = majorId;
	}

	public String getMinorId() {
		return minorId;
	}

	public void setMinorId(String minorId) {
		this.minorId = minorId;
	}
}
