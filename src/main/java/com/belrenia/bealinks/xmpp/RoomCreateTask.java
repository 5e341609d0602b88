package com.belrenia.bealinks.xmpp;

import java.util.concurrent.Callable;

/**
 * Creates a room on the background pool; the result is the room id, or null.
 */
class RoomCreateTask implements Callable<String> {

    final XMucChatManager manager;
    final String roomId;
    final String nickName;
    final String roomName;
    final String description;

    RoomCreateTask(XMucChatManager manager, String roomId, String nickName, String roomName,
            String description) {
        this.manager = manager;
        this.roomId = roomId;
        this.nickName = nickName;
        this.roomName = roomName;
        this.description = description;
    }

    @Override
    public String call() {
        // queryRoom waits on this with a timeout, but a late run still creates the room and
        // records it in rooms.
        return manager.createRoom(roomId, nickName, roomName, description);
    }
}
