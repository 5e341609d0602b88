/*
 * Profile of one user, stored by ORMLite with userId as primary key and the beacon kept in
 * serialized form in its own column. loginLog and friends have no @DatabaseField, so they exist
 * only in memory and are absent when a row is reloaded. equals compares the editable profile
 * fields, while hashCode uses userId alone. clone gives a shallow copy that can be edited and then
 * compared with the original.
 */
package com.belrenia.bealinks.bean;

import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 用户资料。登录用户保存在本地数据库；其他用户只从服务器读取，不保存。
 */
@DatabaseTable
public class User implements Cloneable {

	/**
	 * userId is supplied, not generated, so it must be set before saving, and two rows can't share
	 * one userId.
	 */
	@DatabaseField(id = true)
	private String userId;

	@DatabaseField
	private String nickName;

	@DatabaseField
	private String telephone;

	/**
	 * 登录密码（md5），也用来登录聊天服务器
	 */
	@DatabaseField
	private String password;

	/**
	 * 1 男，其它为女
	 */
	@DatabaseField
	private int sex;

	/**
	 * 生日，秒
	 */
	@DatabaseField
	private long birthday;

	@DatabaseField
	private int countryId;

	@DatabaseField
	private int provinceId;

	@DatabaseField
	private int cityId;

	/**
	 * 区县ID
	 */
	@DatabaseField
	private int areaId;

	/**
	 * 用户类型，3 不出现在附近的人中
	 */
	@DatabaseField
	private int userType;

	/**
	 * 上次下线时间，秒；重新进入群聊时取这之后的历史消息
	 */
	@DatabaseField
	private long offlineTime;

	/**
	 * 用户自己的信标，随用户一起保存
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private BeaconInfo beacon;

	/**
	 * 最近一次登录的记录，只来自服务器
	 */
	private LoginLog loginLog;

	/**
	 * 当前登录用户与此用户的关注关系，只来自服务器
	 */
	private AttentionUser friends;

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

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public long getBirthday() {
		return birthday;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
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

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public long getOfflineTime() {
		return offlineTime;
	}

	public void setOfflineTime(long offlineTime) {
		this.offlineTime = offlineTime;
	}

	/**
	 * The column holds BeaconInfo in Java serialized form, so changing BeaconInfo's fields can
	 * make rows saved earlier unreadable.
	 */
	public BeaconInfo getBeacon() {
		return beacon;
	}

	public void setBeacon(BeaconInfo beacon) {
		this.beacon = beacon;
	}

	public LoginLog getLoginLog() {
		return loginLog;
	}

	public void setLoginLog(LoginLog loginLog) {
		this.loginLog = loginLog;
	}

	public AttentionUser getFriends() {
		return friends;
	}

	public void setFriends(AttentionUser friends) {
		this.friends = friends;
	}

	/**
	 * Shallow copy: the beacon, login log and relation objects are shared with the original.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Though User implements Cloneable, this clone still declares CloneNotSupportedException,
		// so callers must catch it.
		return super.clone();
	}

	/**
	 * Equal when the id and every editable profile field match (nickname, sex, birthday and the
	 * four area ids); used to tell whether an edit changed anything.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		User user = (User) o;

		// telephone, password, userType, offlineTime, beacon, loginLog and friends are left out,
		// so two users that differ only in these count as equal.
		if (sex != user.sex) return false;
		if (birthday != user.birthday) return false;
		if (countryId != user.countryId) return false;
		if (provinceId != user.provinceId) return false;
		if (cityId != user.cityId) return false;
		if (areaId != user.areaId) return false;
		// Null-safe comparison: two null userIds count as equal.
		if (userId != null ? !userId.equals(user.userId) : user.userId != null) return false;
		return nickName != null ? nickName.equals(user.nickName) : user.nickName == null;
	}

	@Override
	public int hashCode() {
		// Hashing only userId stays consistent with equals, since equal users always share a
		// userId; users that differ only in nickname get the same hash.
		return userId != null ? userId.hashCode() : 0;
	}

	/**
	 * 登录记录：位置和下线时间（秒）
	 */
	public static class LoginLog {
		/**
		 * Plain doubles for latitude and longitude, 0.0 until set.
		 */
		private double latitude;
		private double longitude;
		private long offlineTime;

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

		public long getOfflineTime() {
			return offlineTime;
		}

		public void setOfflineTime(long offlineTime) {
			this.offlineTime = offlineTime;
		}
	}
}
