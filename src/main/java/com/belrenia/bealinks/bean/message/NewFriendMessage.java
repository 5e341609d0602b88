package com.belrenia.bealinks.bean.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.bean.User;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.UUID;

/**
 * 新朋友消息（好友请求和关系变化），每个 ownerId、userId 对只保存最新的一条。
 * userId、nickName 是对方；消息体里的 fromUserId、fromUserName 是发出的一方。
 * type：500 打招呼，501 通过验证，502 回话，503 关注，504 取消关注，505 删除好友，507 拉黑，508 成为好友。
 */
@DatabaseTable
public class NewFriendMessage extends XmppMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId = true)
	private int _id;

	/**
	 * 多个账号的情况下，用于区分是谁的消息记录
	 */
	@DatabaseField(canBeNull = false)
	private String ownerId;

	/**
	 * 对方的用户ID
	 */
	@DatabaseField(canBeNull = false)
	private String userId;

	/**
	 * 对方的昵称
	 */
	@DatabaseField
	private String nickName;

	/**
	 * 给对方的备注名
	 */
	@DatabaseField
	private String remarkName;

	/**
	 * 对方信标的 uuid
	 */
	@DatabaseField
	private String uuid;

	@DatabaseField
	private String content;

	@DatabaseField
	private boolean isRead;

	/**
	 * Not database columns, so a message loaded from the database has both null.
	 */
	private String fromUserId;
	private String fromUserName;

	public NewFriendMessage() {
	}

	/**
	 * Builds the message from a received JSON body; the sender becomes the other party's
	 * nickname. A body that is not JSON is only printed, leaving the fields unset.
	 */
	public NewFriendMessage(String messageBody) {
		try {
			JSONObject jsonObject = JSON.parseObject(messageBody);
			this.type = getIntValueFromJSONObject(jsonObject, "type");
			this.timeSend = getIntValueFromJSONObject(jsonObject, "timeSend");
			this.content = getStringValueFromJSONObject(jsonObject, "content");
			this.fromUserId = getStringValueFromJSONObject(jsonObject, "fromUserId");
			this.fromUserName = getStringValueFromJSONObject(jsonObject, "fromUserName");
			// A received message comes from the other party, so the sender's name is the other
			// party's name. userId and ownerId are not set here and must be assigned before
			// saving, since both columns are NOT NULL.
			this.nickName = this.fromUserName;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A message from loginUser to friend, read and marked as my own, with a new packet id and the
	 * current time; the friend's remark name is kept.
	 */
	public static NewFriendMessage createWillSendMessage(User loginUser, int type, String content, Friend friend) {
		// friend must not be null; the remark name is copied afterwards because the private
		// factory leaves it unset.
		NewFriendMessage message = createWillSendMessage(loginUser, type, content, friend.getUserId(), friend.getNickName());
		message.remarkName = friend.getRemarkName();
		return message;
	}

	/**
	 * A message from loginUser to the other party of an earlier new-friend message; its remark name
	 * and beacon uuid are kept.
	 */
	public static NewFriendMessage createWillSendMessage(User loginUser, int type, String content, NewFriendMessage friendMessage) {
		// The beacon uuid is carried over from the earlier message along with the remark name.
		NewFriendMessage message = createWillSendMessage(loginUser, type, content, friendMessage.getUserId(), friendMessage.getNickName());
		message.remarkName = friendMessage.getRemarkName();
		message.uuid = friendMessage.getUuid();
		return message;
	}

	/**
	 * A message from loginUser to user.
	 */
	public static NewFriendMessage createWillSendMessage(User loginUser, int type, String content, User user) {
		// No remark name or uuid is set when the other party is a plain User.
		return createWillSendMessage(loginUser, type, content, user.getUserId(), user.getNickName());
	}

	private static NewFriendMessage createWillSendMessage(User loginUser, int type, String content, String toUserId, String toNickName) {
		NewFriendMessage message = new NewFriendMessage();
		message.type = type;
		message.content = content;
		// Truncated to whole seconds, e.g. 1700000000123 ms becomes 1700000000.
		message.timeSend = (int) (System.currentTimeMillis() / 1000);
		// 32 hex characters: a random UUID with its four hyphens removed.
		message.packetId = UUID.randomUUID().toString().replaceAll("-", "");
		message.mySend = true;
		message.isRead = true;
		// The record belongs to the login user, who is also the sender; userId names the receiver.
		message.ownerId = loginUser.getUserId();
		message.fromUserId = loginUser.getUserId();
		message.fromUserName = loginUser.getNickName();
		message.userId = toUserId;
		message.nickName = toNickName;
		return message;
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

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getContent() {
		return content;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean read) {
		isRead = read;
	}

	/**
	 * The JSON body sent over XMPP; NewFriendMessage(String) reads it back. An empty content is
	 * left out.
	 */
	public String toJsonString() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("type", type);
		jsonObject.put("timeSend", timeSend);
		// Put even when null, unlike content.
		jsonObject.put("fromUserId", fromUserId);
		jsonObject.put("fromUserName", fromUserName);
		if (!TextUtils.isEmpty(content))
			jsonObject.put("content", content);
		return jsonObject.toString();
	}
}
