/*
 * Describes one event as public fields: its place, beacons, start and end times, creator,
 * counters, attendees, chat room, invited users and comments. Several flags default to 1 before
 * any data is filled in. Two events are equal when their ids are equal, so sets and maps holding
 * events merge entries that share an id. cloneEventBean builds an independent copy by
 * round-tripping the bean through fastjson.
 */
package com.belrenia.bealinks.bean.event;

import com.alibaba.fastjson.JSON;
import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.bean.LocationBean;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.bean.message.MucRoom;

import java.io.Serializable;
import java.util.List;

public class EventBean implements Serializable{
	public static final int PARTY_STATE_DELETE = 1;		//已删除
	public static final int PARTY_STATE_FINDED = 2;		//已结束
	public String id;
	public String title;
	public String description;
	public String image;
	public List<String> images;
	public LocationBean location;
	public List<BeaconInfo> beacons;
	public long start_time;
	public long end_time;

	public int classify_id;
	public String creator_id;
	public String creator_name;
	public int favorite_count;
	public int comment_count;
	public int attendee_count;

	public int is_favorite;
	public String favorite_id;

	public int is_attended;
	public int is_sign;

	public String attendee_id;
	public int party_state;

	public String distance;
	
	public boolean isOpenAdvancedSetting = false;//展开高级
	
	public String offerReward;					//奖励
	public int is_attendee_info_public = 1;		//是否公开参与者联系方式信息,缺省值1
	public int is_signin_info_public = 1;		//是否公开签到者信息,缺省值1
	public int is_signin_manually = 1;
	public int is_cre_room = 1;					// 是否创建群组线程,缺省值1
	public List<EventApplyDetatils> attendees;

	public String searchContent;
	
	public String roomId;
	public MucRoom mucRoom;
	public boolean isFirst = false;//是否首次进入
	
	public List<Friend> inviteUser;
	public int is_public = 1;

	public String type;			// 活动类型
	public double average_comment_rate;
	public List<EventCommentDetails> comments;

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		EventBean eventBean = (EventBean) o;

		// id must be non-null on the receiver, or this throws a NullPointerException; hashCode
		// dereferences id in the same way.
		return id.equals(eventBean.id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	/**
	 * Serializes this bean to a JSON string and parses it back into a new EventBean, so nested
	 * lists and objects in the copy are new instances rather than shared references.
	 */
	public EventBean cloneEventBean(){
		return JSON.parseObject(JSON.toJSONString(this), EventBean.class);
	}
}
