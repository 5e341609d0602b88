/*
 * An ORMLite table row that ties a chat room, by id and jid, to one beacon's uuid, major and minor
 * ids; rows compare by value, ignoring the generated key and roomId.
 */
package com.belrenia.bealinks.bean.device;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 现场群的信标：靠近信标时可以进入的群
 */
@DatabaseTable
public class BeaconForNearFieldRoom {
	/**
	 * Set by the database on insert; since equals ignores it, a stored row equals a fresh copy
	 * with the same room jid and beacon ids.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	/**
	 * 群ID. The DAO's roomId lookups and deletes match this column.
	 */
	@DatabaseField
	private String roomId;

	/**
	 * 群JID
	 */
	@DatabaseField
	private String roomJid;

	/**
	 * Beacon ids are stored as text, so equality needs identical strings: "10" and "010" differ.
	 */
	@DatabaseField
	private String uuid;

	@DatabaseField
	private String majorId;

	@DatabaseField
	private String minorId;

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getRoomJid() {
		return roomJid;
	}

	public void setRoomJid(String roomJid) {
		this.roomJid = roomJid;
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

	/**
	 * Equal when the room jid and the beacon ids all match; id and roomId are ignored.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		BeaconForNearFieldRoom that = (BeaconForNearFieldRoom) o;

		// Null-safe comparison: two nulls match, but a null and a value do not.
		if (roomJid != null ? !roomJid.equals(that.roomJid) : that.roomJid != null) return false;
		if (uuid != null ? !uuid.equals(that.uuid) : that.uuid != null) return false;
		if (majorId != null ? !majorId.equals(that.majorId) : that.majorId != null) return false;
		return minorId != null ? minorId.equals(that.minorId) : that.minorId == null;
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals, with null counting as 0, so equal rows hash alike.
		int result = roomJid != null ? roomJid.hashCode() : 0;
		result = 31 * result + (uuid != null ? uuid.hashCode() : 0);
		result = 31 * result + (majorId != null ? majorId.hashCode() : 0);
		result = 31 * result + (minorId != null ? minorId.hashCode() : 0);
		return result;
	}
}
