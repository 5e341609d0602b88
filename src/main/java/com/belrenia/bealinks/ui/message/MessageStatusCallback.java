/*
 * Receives delivery outcomes for messages sent from the group chat. On success the message is
 * passed to the activity's sendToServer. On failure the matching message in the activity's list is
 * marked with state 2, both in memory and in the database row for this user and room, and the chat
 * view is redrawn.
 */
package com.belrenia.bealinks.ui.message;

import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.helper.MessageStateNotifier;
import com.belrenia.bealinks.db.dao.ChatMessageDao;

class MessageStatusCallback implements MessageStateNotifier.MessageStateCallback {
    final MucChatActivity activity;

    MessageStatusCallback(MucChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String packetId, ChatMessage chatMessage) {
        activity.sendToServer(chatMessage);
    }

    @Override
    public void onFailure(String packetId, ChatMessage chatMessage) {
        for (int j = 0; j < activity.messages.size(); j++) {
            ChatMessage message = activity.messages.get(j);
            // Messages are matched by their local _id and the first match ends the loop. If no
            // message in the list matches, nothing changes, including the database row.
            if (chatMessage.get_id() == message.get_id()) {
                // 2: send failed
                message.setMessageState(2);
                ChatMessageDao.getInstance().updateMessageSendState(activity.myUserId, activity.userId, chatMessage.get_id(), 2);
                activity.chatContentView.notifyDataSetChanged(false);
                break;
            }
        }
    }
}
