/*
 * Maps a beacon to a party in an ORMLite table, storing the party's start and end time in seconds
 * next to the beacon's uuid, majorId and minorId. The times, majorId and minorId can be set here
 * but have no getters.
 */
package com.belrenia.bealinks.bean.device;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 活动的信标：信标与活动的对应
 */
@DatabaseTable
public class BeaconForParty {
	/**
	 * Generated by the database on insert; 0 until then.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	/**
	 * 活动ID
	 */
	@DatabaseField
	private String partyId;

	/**
	 * 活动开始时间，秒
	 */
	@DatabaseField
	private long startTime;

	/**
	 * 活动结束时间，秒
	 */
	@DatabaseField
	private long endTime;

	@DatabaseField
	private String uuid;

	@DatabaseField
	private String majorId;

	@DatabaseField
	private String minorId;

	public String getPartyId() {
		return partyId;
	}

	public void setPartyId(String partyId) {
		this.partyId = partyId;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setMajorId(String majorId) {
		this.majorId = majorId;
	}

	public void setMinorId(String minorId) {
		this.minorId = minorId;
	}
}
