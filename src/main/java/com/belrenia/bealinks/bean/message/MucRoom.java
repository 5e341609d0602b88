/*
 * Describes a chat room, also carried inside room invitations: its XMPP jid, name and description,
 * creator, creation and send times, size limit, region ids, coordinates, and the beacons and
 * members attached to it. It is a plain serializable holder; every field is private with its own
 * getter and setter, and nothing here checks or derives values.
 */
package com.belrenia.bealinks.bean.message;

import com.belrenia.bealinks.bean.device.BeaconInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 群（多人聊天室）。jid 是聊天室的JID，userId 是创建者；也用作群邀请里的群信息。
 */
public class MucRoom implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String jid;
	private String name;
	private String desc;
	/**
	 * 创建者
	 */
	private String userId;
	/**
	 * 创建者昵称
	 */
	private String nickName;
	/**
	 * 创建时间，秒
	 */
	private long createTime;
	/**
	 * 发出群信息（如邀请）的时间，秒
	 */
	private int timeSend;
	/**
	 * This is 0 when unset, like the region ids below.
	 */
	private int maxUserSize;
	private int countryId;
	private int provinceId;
	private int cityId;
	/**
	 * Plain doubles default to 0.0, so an unset position reads as zero latitude and longitude
	 * rather than as absent.
	 */
	private double latitude;
	private double longitude;
	private List<BeaconInfo> beacons;
	private List<MucRoomMember> members;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	/**
	 * timeSend is an int count of seconds while createTime is a long; an int holds seconds only up
	 * to 2147483647.
	 */
	public int getTimeSend() {
		return timeSend;
	}

	public void setTimeSend(int timeSend) {
		this.timeSend = timeSend;
	}

	public int getMaxUserSize() {
		return maxUserSize;
	}

	public void setMaxUserSize(int maxUserSize) {
		this.maxUserSize = maxUserSize;
	}

	public int getCountryId() {
		return countryId;
	}

	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}

	public int getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public List<BeaconInfo> getBeacons() {
		return beacons;
	}

	/**
	 * Stores the list reference as given, without copying, so later changes made through the
	 * caller's list show up here; setMembers works the same way.
	 */
	public void setBeacons(List<BeaconInfo> beacons) {
		this.beacons = beacons;
	}

	public List<MucRoomMember> getMembers() {
		return members;
	}

	public void setMembers(List<MucRoomMember> members) {
		this.members = members;
	}
}
