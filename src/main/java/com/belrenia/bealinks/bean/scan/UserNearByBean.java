/*
 * Pairs a nearby user's id and nickname with their distance in metres, kept as text.
 */
package com.belrenia.bealinks.bean.scan;

/**
 * 附近的人：用户和他离我的距离
 */
public class UserNearByBean {
	private String userId;
	private String nickName;
	/**
	 * 距离，米
	 */
	private String distance;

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

	public String getDistance() {
		return distance;
	}

	/**
	 * The value is stored as given; nothing here parses or checks the text.
	 */
	public void setDistance(String distance) {
		this.distance = distance;
	}
}
