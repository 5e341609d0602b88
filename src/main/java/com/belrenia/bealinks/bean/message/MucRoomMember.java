/*
 * Holds a room member's user id and nickname for serialization; with no serialVersionUID declared,
 * Java computes one from the class shape.
 */
package com.belrenia.bealinks.bean.message;

/**
 * 群成员
 */
public class MucRoomMember implements java.io.Serializable {
	private String userId;
	private String nickName;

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
}
