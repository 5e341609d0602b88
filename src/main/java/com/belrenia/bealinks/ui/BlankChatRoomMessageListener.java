package com.belrenia.bealinks.ui;

import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.db.dao.ChatMessageDao;
import com.belrenia.bealinks.helper.MessageStateNotifier;

/**
 * Upload result of a media message: once the file is stored the message goes to the chat server;
 * a failed upload marks the message as not sent, in the list and in the database.
 */
class BlankChatRoomMessageListener implements MessageStateNotifier.MessageStateCallback {
    final BlankChatRoomActivity activity;

    BlankChatRoomMessageListener(BlankChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String packetId, ChatMessage chatMessage) {
        // The file is stored by now, so only the chat message itself is left to send; packetId is
        // not read.
        activity.sendToServer(chatMessage);
    }

    @Override
    public void onFailure(String packetId, ChatMessage chatMessage) {
        // A message no longer in the list is left untouched, in the database too.
        for (int i = 0; i < activity.messages.size(); i++) {
            ChatMessage message = activity.messages.get(i);
            // Matched by the local database id; only the first match is updated.
            if (chatMessage.get_id() == message.get_id()) {
                // 2: send failed
                message.setMessageState(2);
                // The stored row gets the same state, so the failure still shows once the history
                // is loaded again.
                ChatMessageDao.getInstance().updateMessageSendState(activity.myUserId, activity.toUserId, chatMessage.get_id(), 2);
                // false: the list is redrawn without scrolling to the bottom.
                activity.chatContentView.notifyDataSetChanged(false);
                break;
            }
        }
    }
}
