/*
 * Conversation row stored by ORMLite under a generated _id and tied to an account by ownerId, so
 * several accounts can share one table. One row carries both the relationship (status and room
 * fields) and a summary of the latest message with its unread count, so a conversation list can be
 * drawn from rows alone. It is Serializable, with a fixed serialVersionUID.
 */
package com.belrenia.bealinks.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 会话对象：好友、群（roomFlag 非0）或固定的系统条目，按 ownerId 区分账号。
 * 同时记录该会话的最后一条消息（type、content、timeSend）和未读数。
 */
@DatabaseTable
public class Friend implements Serializable {
	/**
	 * The serialized form keeps this version number, so changing the fields without changing it
	 * can break reading copies serialized earlier.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The database assigns _id on insert, and ORMLite writes it back to the object; before that a
	 * new Friend has 0.
	 */
	@DatabaseField(generatedId = true)
	private int _id;

	/**
	 * 多个账号的情况下，用于区分是谁的好友
	 */
	@DatabaseField(canBeNull = false)
	private String ownerId;

	/**
	 * 好友的用户ID；群为群的JID
	 */
	@DatabaseField(canBeNull = false)
	private String userId;

	@DatabaseField
	private String nickName;

	@DatabaseField
	private String remarkName;

	@DatabaseField
	private String description;

	/**
	 * -1 黑名单，0 陌生人，1 关注，2 好友，8 系统条目
	 */
	@DatabaseField
	private int status;

	/**
	 * 0 单聊，1 群
	 */
	@DatabaseField
	private int roomFlag;

	@DatabaseField
	private String roomId;

	@DatabaseField
	private String roomCreateUserId;

	/**
	 * 我在群里的昵称
	 */
	@DatabaseField
	private String roomMyNickName;

	/**
	 * 禁言到期时间，秒
	 */
	@DatabaseField
	private int roomTalkTime;

	@DatabaseField
	private int companyId;

	/**
	 * 好友列表版本
	 */
	@DatabaseField
	private int version;

	/**
	 * 建立关系的时间，秒
	 */
	@DatabaseField
	private int timeCreate;

	/**
	 * 最后一条消息的类型
	 */
	@DatabaseField
	private int type;

	/**
	 * 最后一条消息的内容；null 表示没有会话
	 */
	@DatabaseField
	private String content;

	/**
	 * 最后一条消息的时间，秒
	 */
	@DatabaseField
	private int timeSend;

	@DatabaseField
	private int unReadNum;

	/**
	 * ORMLite needs a no-argument constructor to build objects from rows it reads.
	 */
	public Friend() {
	}

	/**
	 * ownerId is left null here, but its column is non-null, so setOwnerId must run before the row
	 * is saved.
	 */
	public Friend(String userId, String nickName) {
		this.userId = userId;
		this.nickName = nickName;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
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

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	/**
	 * 备注名优先，没有备注名时显示昵称
	 */
	public String getShowName() {
		// TextUtils.isEmpty treats null and "" alike, so an empty remark falls back to the
		// nickname, which may itself be null.
		return TextUtils.isEmpty(remarkName) ? nickName : remarkName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getRoomFlag() {
		return roomFlag;
	}

	public void setRoomFlag(int roomFlag) {
		this.roomFlag = roomFlag;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getRoomCreateUserId() {
		return roomCreateUserId;
	}

	public void setRoomCreateUserId(String roomCreateUserId) {
		this.roomCreateUserId = roomCreateUserId;
	}

	public String getRoomMyNickName() {
		return roomMyNickName;
	}

	public void setRoomMyNickName(String roomMyNickName) {
		this.roomMyNickName = roomMyNickName;
	}

	public int getRoomTalkTime() {
		return roomTalkTime;
	}

	public void setRoomTalkTime(int roomTalkTime) {
		this.roomTalkTime = roomTalkTime;
	}

	/**
	 * companyId, version and timeCreate have setters but no getters, so they are saved to the
	 * database but can't be read back through this class.
	 */
	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setTimeCreate(int timeCreate) {
		this.timeCreate = timeCreate;
	}

	/**
	 * type has no setter, so apart from its default of 0 its value comes from rows that ORMLite
	 * loads.
	 */
	public int getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getTimeSend() {
		return timeSend;
	}

	public void setTimeSend(int timeSend) {
		this.timeSend = timeSend;
	}

	public int getUnReadNum() {
		return unReadNum;
	}

	public void setUnReadNum(int unReadNum) {
		this.unReadNum = unReadNum;
	}
}
