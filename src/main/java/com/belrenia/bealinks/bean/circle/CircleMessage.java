/*
 * Write-only holder: fields are set through setters and saved by ORMLite, but the class has no
 * getters, so the data is read back through the database, not through this object.
 */
package com.belrenia.bealinks.bean.circle;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 朋友圈消息，从服务器下载后按 ownerId（本机账号）和 userId（发布者）保存
 */
@DatabaseTable
public class CircleMessage {
	@DatabaseField(generatedId = true)
	private int _id;

	/**
	 * ownerId can't be null, so it must be set before insert.
	 */
	@DatabaseField(canBeNull = false)
	private String ownerId;

	/**
	 * 发布者
	 */
	@DatabaseField
	private String userId;

	@DatabaseField
	private String msgId;

	@DatabaseField
	private String text;

	/**
	 * 发布时间，秒
	 */
	@DatabaseField
	private long time;

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
