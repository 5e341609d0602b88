/*
 * Runnable that carries a room id, peer id and message, and when run passes them to the manager's
 * room-message save method together with the manager's user name as read at run time.
 */
package com.belrenia.bealinks.xmpp;

import com.belrenia.bealinks.bean.message.ChatMessage;

class SaveMessageTask implements Runnable {

    final XMucChatManager manager;
    final String roomId;
    final String peerId;
    final ChatMessage message;

    SaveMessageTask(XMucChatManager manager, String roomId, String peerId, ChatMessage message) {
        this.manager = manager;
        this.roomId = roomId;
        this.peerId = peerId;
        this.message = message;
    }

    @Override
    public void run() {
        manager.saveRoomMessage(manager.userName, roomId, peerId, message);
    }
}
