/*
 * Maps between the near-field room bean and MucRoom in both directions. Null input yields null,
 * and only the id, JID, name, creator id and description carry across.
 */
package com.belrenia.bealinks.converter;

import com.belrenia.bealinks.bean.device.NearFieldRoom;
import com.belrenia.bealinks.bean.message.MucRoom;

public class RoomConverter {

    public static MucRoom toMucRoom(NearFieldRoom nearFieldRoom) {
        if (nearFieldRoom == null) {
            return null;
        }
        MucRoom mucRoom = new MucRoom();

        mucRoom.setId(nearFieldRoom.getRoomId());
        mucRoom.setJid(nearFieldRoom.getRoomJid());
        mucRoom.setName(nearFieldRoom.getName());
        mucRoom.setUserId(nearFieldRoom.getRoomCreateUserId());
        mucRoom.setDesc(nearFieldRoom.getDescription());


        return mucRoom;
    }

    public static NearFieldRoom toNearFieldRoom(MucRoom mucRoom) {
        if (mucRoom == null) {
            return null;
        }

        NearFieldRoom room = new NearFieldRoom();
        room.setRoomId(mucRoom.getId());
        room.setRoomJid(mucRoom.getJid());

        room.setName(mucRoom.getName());
        room.setRoomCreateUserId(mucRoom.getUserId());

        room.setDescription(mucRoom.getDesc());
        // Whatever the source room held, a converted room is always marked nearby (1) and not
        // joined to a chat view (0).
        room.setIsNearby(1);
        room.setIsJoinChatView(0);

        return room;
    }
}
