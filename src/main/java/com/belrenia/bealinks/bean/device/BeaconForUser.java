/*
 * Maps a beacon to a user in an ORMLite table: each row pairs the beacon's uuid, majorId and
 * minorId with a user id and nickname. The nickname can be set but has no getter.
 */
package com.belrenia.bealinks.bean.device;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 用户的信标：信标与用户的对应
 */
@DatabaseTable
public class BeaconForUser {
	@DatabaseField(generatedId = true)
	private int id;

	/**
	 * 用户ID
	 */
	@DatabaseField
	private String userId;

	/**
	 * 用户昵称
	 */
	@DatabaseField
	private String nickName;

	@DatabaseField
	private String uuid;

	@DatabaseField
	private String majorId;

	@DatabaseField
	private String minorId;

	/**
	 * Returns the database-generated key, which is 0 for a row not yet inserted.
	 */
	public int getId() {
		return id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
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
