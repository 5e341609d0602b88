/*
 * Reacts to the outcome of a message state check on the chat screen. On success the message is
 * sent to the friend through the bound core service; on failure the matching message is marked
 * with state 2 in the list and in the database.
 */
package com.belrenia.bealinks.ui.message;

import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.db.dao.ChatMessageDao;
import com.belrenia.bealinks.helper.MessageStateNotifier;

class ChatMessageListener implements MessageStateNotifier.MessageStateCallback {
    final ChatActivity activity;

    ChatMessageListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String msgId, final ChatMessage chatMessage) {
        activity.coreService.sendChatMessage(activity.friend.getUserId(), chatMessage);
    }

    @Override
    public void onFailure(String msgId, final ChatMessage chatMessage) {
        for (int i = 0; i < activity.messages.size(); i++) {
            ChatMessage message = activity.messages.get(i);
            // Messages are matched by _id, and the loop stops at the first match, so only one
            // entry is updated.
            if (chatMessage.get_id() == message.get_id()) {
                message.setMessageState(2);
                ChatMessageDao.getInstance().updateMessageSendState(
                        activity.myUserId, activity.friend.getUserId(), chatMessage.get_id(), 2);
                activity.chatContentView.notifyDataSetChanged(false);
                break;
            }
        }
    }
}
