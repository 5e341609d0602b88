package com.belrenia.bealinks.xmpp;

/**
 * Joins a room as the given nickname with the history since the given time (seconds).
 */
class RoomJoinTask implements Runnable {

    final XMucChatManager manager;
    final String roomId;
    final String nickName;
    final int dateSecond;

    RoomJoinTask(XMucChatManager manager, String roomId, String nickName, int dateSecond) {
        this.manager = manager;
        this.roomId = roomId;
        this.nickName = nickName;
        this.dateSecond = dateSecond;
    }

    @Override
    public void run() {
        // Join errors are only logged inside joinRoomNow and are not reported back.
        manager.joinRoomNow(roomId, nickName, dateSecond);
    }
}
