/*
 * Builds a Friend entry that stands for a near-field room, owned by the signed-in user and keyed
 * by the room's JID. Its send time is stamped with the current time in seconds.
 */
package com.belrenia.bealinks.converter;

import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.bean.device.NearFieldRoom;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DateFormatUtils;

public class RoomFriendConverter {
    public static Friend toFriend(NearFieldRoom nearFieldRoom){
        if (nearFieldRoom == null){
            return null;
        }

        Friend room = new Friend();
        // Requires a signed-in user, since currentUser is dereferenced directly.
        room.setOwnerId(AppUtils.getApp().currentUser.getUserId());
        room.setUserId(nearFieldRoom.getRoomJid());
        room.setNickName(nearFieldRoom.getName());
        // A null description becomes an empty string; every room entry gets roomFlag 1 and status
        // 2.
        room.setDescription(nearFieldRoom.getDescription() == null ? "" : nearFieldRoom.getDescription());
        room.setRoomFlag(1);
        room.setStatus(2);
        room.setRoomId(nearFieldRoom.getRoomId());
        room.setRoomCreateUserId(nearFieldRoom.getRoomCreateUserId());
        room.setTimeSend(DateFormatUtils.currentTimeSeconds());

        return room;
    }
}
