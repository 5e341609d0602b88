package com.belrenia.bealinks.bean.message;

import com.alibaba.fastjson.JSONObject;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 通过 XMPP 收发的消息的公共部分：packetId 对应 XMPP 包的ID，type 是消息类型，timeSend 是发送时间（秒），
 * mySend 表示是本机账号发出的。消息体是 JSON，下面的方法从中读取字段。
 */
public class XmppMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Set by the senders; NewFriendMessage uses a random UUID without hyphens.
	 */
	@DatabaseField
	protected String packetId;

	@DatabaseField
	protected int type;

	/**
	 * int seconds, so values are limited to 2147483647.
	 */
	@DatabaseField
	protected int timeSend;

	/**
	 * Not included in either JSON body, so a message built on the receiving side has false here.
	 */
	@DatabaseField
	protected boolean mySend;

	public String getPacketId() {
		return packetId;
	}

	public void setPacketId(String packetId) {
		this.packetId = packetId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTimeSend() {
		return timeSend;
	}

	public void setTimeSend(int timeSend) {
		this.timeSend = timeSend;
	}

	public boolean isMySend() {
		return mySend;
	}

	public void setMySend(boolean mySend) {
		this.mySend = mySend;
	}

	/**
	 * The key's value as text, or null when the object is null or has no such key.
	 */
	public static String getStringValueFromJSONObject(JSONObject jsonObject, String key) {
		if (jsonObject == null) {
			return null;
		}
		return jsonObject.getString(key);
	}

	/**
	 * The key's value as an int; 0 when the object is null or has no such key. A value that is not
	 * a number throws.
	 */
	public static int getIntValueFromJSONObject(JSONObject jsonObject, String key) {
		if (jsonObject == null) {
			return 0;
		}
		return jsonObject.getIntValue(key);
	}

	/**
	 * The key's value as a long; 0 when the object is null or has no such key. A value that is not
	 * a number throws.
	 */
	public static long getLongValueFromJSONObject(JSONObject jsonObject, String key) {
		if (jsonObject == null) {
			return 0;
		}
		return jsonObject.getLongValue(key);
	}
}
