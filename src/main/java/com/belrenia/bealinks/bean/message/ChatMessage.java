package com.belrenia.bealinks.bean.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 聊天消息（单聊和群聊）。每个会话一张表，表名由 ChatMessageDao 给出，所以这里不写 @DatabaseTable。
 * type：1 文字，2 图片，3 语音，4 位置，5 动画，6 视频，9 系统提示，10 文件，11 活动邀请，12 群找邀请。
 * 图片、语音、视频、文件上传后 content 是文件地址，upload 为 true。
 */
public class ChatMessage extends XmppMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Unique only within one conversation, since each conversation has its own table.
	 */
	@DatabaseField(generatedId = true)
	private int _id;

	@DatabaseField
	private String fromUserId;

	@DatabaseField
	private String fromUserName;

	@DatabaseField
	private String content;

	/**
	 * 本地文件路径
	 */
	@DatabaseField
	private String filePath;

	@DatabaseField
	private String fileName;

	/**
	 * 文件大小，字节
	 */
	@DatabaseField
	private int fileSize;

	/**
	 * 语音、视频时长，秒
	 */
	@DatabaseField
	private int timeLen;

	/**
	 * 纬度
	 */
	@DatabaseField
	private String location_x;

	/**
	 * 经度
	 */
	@DatabaseField
	private String location_y;

	/**
	 * 发送状态：0 发送中，1 已送达，2 失败
	 */
	@DatabaseField
	private int messageState;

	@DatabaseField
	private boolean isRead;

	@DatabaseField
	private boolean isUpload;

	@DatabaseField
	private boolean isDownload;

	/**
	 * No-argument constructor that ORMLite uses when it loads rows.
	 */
	public ChatMessage() {
	}

	/**
	 * Builds the message from a received JSON body. Keys the body lacks leave their fields at the
	 * defaults; a body that is not JSON is only printed, leaving every field unset.
	 */
	public ChatMessage(String messageBody) {
		try {
			// If parsing yields null, the helpers return null and 0, so every field ends up at its
			// default.
			JSONObject jsonObject = JSON.parseObject(messageBody);
			// Fields are read in this order; if one throws, those before it keep their values and
			// the rest stay unset.
			this.type = getIntValueFromJSONObject(jsonObject, "type");
			this.timeSend = getIntValueFromJSONObject(jsonObject, "timeSend");
			this.content = getStringValueFromJSONObject(jsonObject, "content");
			// Present only when the sender passed withFromUserId as true; otherwise null.
			this.fromUserId = getStringValueFromJSONObject(jsonObject, "fromUserId");
			this.fromUserName = getStringValueFromJSONObject(jsonObject, "fromUserName");
			this.fileName = getStringValueFromJSONObject(jsonObject, "fileName");
			this.fileSize = getIntValueFromJSONObject(jsonObject, "fileSize");
			this.timeLen = getIntValueFromJSONObject(jsonObject, "timeLen");
			this.location_x = getStringValueFromJSONObject(jsonObject, "location_x");
			this.location_y = getStringValueFromJSONObject(jsonObject, "location_y");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int get_id() {
		return _id;
	}

	public String getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}

	public String getFromUserName() {
		return fromUserName;
	}

	public void setFromUserName(String fromUserName) {
		this.fromUserName = fromUserName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public int getTimeLen() {
		return timeLen;
	}

	public void setTimeLen(int timeLen) {
		this.timeLen = timeLen;
	}

	public String getLocation_x() {
		return location_x;
	}

	public void setLocation_x(String location_x) {
		this.location_x = location_x;
	}

	public String getLocation_y() {
		return location_y;
	}

	public void setLocation_y(String location_y) {
		this.location_y = location_y;
	}

	public int getMessageState() {
		return messageState;
	}

	public void setMessageState(int messageState) {
		this.messageState = messageState;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean read) {
		isRead = read;
	}

	public boolean isUpload() {
		return isUpload;
	}

	public void setUpload(boolean upload) {
		isUpload = upload;
	}

	public boolean isDownload() {
		return isDownload;
	}

	public void setDownload(boolean download) {
		isDownload = download;
	}

	/**
	 * The JSON body sent over XMPP; ChatMessage(String) reads it back. Empty text fields and zero
	 * sizes are left out. withFromUserId adds the sender id, which a receiver cannot take from the
	 * packet: room messages arrive from the room, and notice types are stored under other ids.
	 */
	public String toJsonString(boolean withFromUserId) {
		// filePath, messageState and the read, upload and download flags are local state and are
		// never sent.
		JSONObject jsonObject = new JSONObject();
		// type and timeSend are always sent, even when 0.
		jsonObject.put("type", type);
		jsonObject.put("timeSend", timeSend);
		if (withFromUserId) {
			// Added even when null; the receiver reads null either way.
			jsonObject.put("fromUserId", fromUserId);
		}
		if (!TextUtils.isEmpty(fromUserName))
			jsonObject.put("fromUserName", fromUserName);
		if (!TextUtils.isEmpty(content))
			jsonObject.put("content", content);
		if (!TextUtils.isEmpty(fileName))
			jsonObject.put("fileName", fileName);
		// A zero size or length is not sent, and a missing key reads back as 0, so the value
		// round-trips unchanged.
		if (fileSize > 0)
			jsonObject.put("fileSize", fileSize);
		if (timeLen > 0)
			jsonObject.put("timeLen", timeLen);
		if (!TextUtils.isEmpty(location_x))
			jsonObject.put("location_x", location_x);
		if (!TextUtils.isEmpty(location_y))
			jsonObject.put("location_y", location_y);
		return jsonObject.toString();
	}
}
