/*
 * Describes one group-find post as public fields: loss time and place, images, reward, likes,
 * beacons, attendees, chat room and invited users. Equality and hashing depend only on id, so
 * collections merge posts that share an id. cloneEventBean makes an independent copy through a
 * fastjson round trip.
 */
package com.belrenia.bealinks.bean.groupFind;

import com.alibaba.fastjson.JSON;
import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.bean.LocationBean;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.bean.event.EventApplyDetatils;
import com.belrenia.bealinks.bean.message.MucRoom;

import java.io.Serializable;
import java.util.List;

public class GroupFindBean implements Serializable {
    public static final int GROUPFIND_NORMAL = 0;
    public static final int GROUPFIND_DELETE = 1;
    public static final int GROUPFIND_GAME_OVER = 2;
    public static final int GROUPFIND_FINDED = 3;
    public String id;
    public String creator_id;
    public String creator_name;
    public long lose_time;
    public LocationBean lose_location;
    public List<String> images;
    public String title;
    public String reward;
    public String description;
    public long creator_time;
    public int is_like;
    public int like_id;
    public List<Liker> likes;
    public List<BeaconInfo> beacons;
    public List<EventApplyDetatils> attendees;
    public int attendee_id;
    public int is_attendee;
    public int is_favorite;
    public int favorite_id;
    public int group_find_state;
    public MucRoom mucRoom;// 聊天组
    public List<Friend> inviteUser;

    public String searchContent;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GroupFindBean that = (GroupFindBean) o;

        // Unlike EventBean, a null id is handled here: two null ids count as equal, and hashCode
        // then returns 0.
        if (id != null ? !id.equals(that.id) : that.id != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        return result;
    }

    /**
     * Serializes this post to a JSON string and parses it back into a new GroupFindBean, so nested
     * lists such as likes and attendees are fresh instances in the copy.
     */
    public GroupFindBean cloneEventBean() {
        return JSON.parseObject(JSON.toJSONString(this), GroupFindBean.class);
    }
}
