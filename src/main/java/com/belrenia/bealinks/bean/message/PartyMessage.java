/*
 * Models a party notification that ORMLite stores as a table row and that can be built from an
 * incoming JSON string. The string constructor runs parserJsonData, which reads sender, type and
 * send time from the outer object. It then parses that object's "content" value as a second JSON
 * object holding the party fields, and for types 700 and 701 it builds a display text.
 * toJsonString goes the other way, writing the sender fields, type, timeSend and the display text.
 */
package com.belrenia.bealinks.bean.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.belrenia.bealinks.bean.device.BeaconInfo;

import java.io.Serializable;
import java.util.List;

@DatabaseTable
public class PartyMessage extends XmppMessage implements Serializable, Cloneable {

	/**
	 * Kept fixed so that already serialized instances still deserialize; changing it makes them
	 * incompatible.
	 */
	private static final long serialVersionUID = -4231369003715503507L;

	/**
	 * ORMLite fills this in when the row is created, so new objects leave it at 0.
	 */
	@DatabaseField(generatedId = true)
	private int _id;

	/**
	 * 多个账号的情况下，用于区分是谁的消息记录
	 */
	@DatabaseField(canBeNull = false)
	private String ownerId;

	/**
	 * 用户的ID
	 */
	@DatabaseField(canBeNull = false)
	private String userId;

	@DatabaseField
	//消息内容
	private String content;

	@DatabaseField
	//是否已读
	private boolean isRead;

	/**
	 * Not persisted; toJsonString writes this field, but parsing stores the incoming "fromUserId"
	 * into userId instead.
	 */
	private String fromUserId;//发起人id
	private String fromUserName;//发起人nickname
	private int fromCompanyId;//发起人companyid
	@DatabaseField
	private String jsonContent;//聚会信息

	@DatabaseField
	private String party_id; // 聚会ID
	@DatabaseField
	private String party_title; // 聚会标题
	@DatabaseField
	private String party_description; // 聚会描述
	@DatabaseField
	private String party_image_url; // 聚会图片
	private String user_name; // 发起人昵称
	private long start_time; // 开始时间
	
	private List<BeaconInfo> beacons;//具体信标
	
	public PartyMessage(){
		
	}
	
	/**
	 * ownerId is never set on this path, and userId is set only from the JSON; both columns reject
	 * null, so set them before saving.
	 */
	public PartyMessage(String content) {
		parserJsonData(content);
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean read) {
		isRead = read;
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

	public int getFromCompanyId() {
		return fromCompanyId;
	}

	public void setFromCompanyId(int fromCompanyId) {
		this.fromCompanyId = fromCompanyId;
	}

	public void setIsRead(boolean isRead) {
		this.isRead = isRead;
	}

	public String getParty_id() {
		return party_id;
	}

	public void setParty_id(String party_id) {
		this.party_id = party_id;
	}

	public String getParty_title() {
		return party_title;
	}

	public void setParty_title(String party_title) {
		this.party_title = party_title;
	}

	public String getParty_image_url() {
		return party_image_url;
	}

	public void setParty_image_url(String party_image_url) {
		this.party_image_url = party_image_url;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public long getStart_time() {
		return start_time;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	public List<BeaconInfo> getBeacons() {
		return beacons;
	}

	public void setBeacons(List<BeaconInfo> beacons) {
		this.beacons = beacons;
	}

	public String getJsonContent() {
		return jsonContent;
	}

	public void setJsonContent(String jsonContent) {
		this.jsonContent = jsonContent;
	}

	public String getParty_description() {
		return party_description;
	}

	public void setParty_description(String party_description) {
		this.party_description = party_description;
	}
	
	/**
	 * If super.clone() throws CloneNotSupportedException, the trace is printed and null is
	 * returned instead of an exception.
	 */
	@Override
	public PartyMessage clone() {
		PartyMessage o = null;
		try {
			o = (PartyMessage) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;	}

	/**
	 * For example, input with type 701 whose "content" string holds {"party_title":"Run",...} ends
	 * with party_title "Run" and content "活动Run重新绑定了签到设备" (the event was re-bound to its check-in
	 * device).
	 */
	private void parserJsonData(String content) {
		try {
			JSONObject jsonObject = JSON.parseObject(content);
			this.userId = getStringValueFromJSONObject(jsonObject, "fromUserId");
			this.type = getIntValueFromJSONObject(jsonObject, "type");
			this.timeSend = getIntValueFromJSONObject(jsonObject, "timeSend");
			this.jsonContent = getStringValueFromJSONObject(jsonObject, "content");
			// The outer "content" value is itself a JSON string; it is parsed again, and from here
			// on jsonObject points at the inner object that all the party fields are read from.
			jsonObject = JSON.parseObject(jsonContent);
			this.party_id = getStringValueFromJSONObject(jsonObject, "party_id");
			this.party_title = getStringValueFromJSONObject(jsonObject, "party_title");
			this.party_description = getStringValueFromJSONObject(jsonObject, "party_description");
			this.user_name = getStringValueFromJSONObject(jsonObject, "user_name");
			// Only types 700 and 701 set the display text. For any other type, content stays null.
			switch (type) {
			case 700:
				// party_image_url is read only for type 700.
				this.party_image_url = getStringValueFromJSONObject(jsonObject, "party_image_url");
				// The text means "event <title> was deleted". A null title is concatenated as the
				// word "null".
				this.content = "活动"+party_title+"被删除了";
				break;
			case 701:
				// The "beacons" value is read as a string and parsed as an array of BeaconInfo.
				this.beacons = JSONObject.parseArray(getStringValueFromJSONObject(jsonObject, "beacons"), BeaconInfo.class);
				this.start_time = getLongValueFromJSONObject(jsonObject, "start_time");
				this.content = "活动"+party_title+"重新绑定了签到设备";
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Any failure, such as malformed JSON, is printed and swallowed. Fields assigned
			// before the failure keep their values, and the rest stay at their defaults.
			e.printStackTrace();
		}
	}

	/**
	 * The "content" written here is the display text, not jsonContent, so the party fields are not
	 * part of the output.
	 */
	public String toJsonString() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("fromUserId", fromUserId);
		jsonObject.put("fromUserName", fromUserName);
		jsonObject.put("fromCompanyId", fromCompanyId);

		jsonObject.put("type", type);
		jsonObject.put("timeSend", timeSend);

		// The key is omitted entirely when content is null or empty.
		if (!TextUtils.isEmpty(content))
			jsonObject.put("content", content);

		return jsonObject.toString();
	}

}
