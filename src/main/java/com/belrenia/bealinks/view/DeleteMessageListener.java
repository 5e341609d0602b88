/*
 * Handles confirmation of deleting one chat message. It deletes the message in the database, drops
 * it from the in-memory list and refreshes the adapter. It then updates or resets the friend's
 * stored last message and broadcasts a UI update.
 */
package com.belrenia.bealinks.view;

import android.content.DialogInterface;

import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.broadcast.FriendChangeBroadcaster;
import com.belrenia.bealinks.db.dao.ChatMessageDao;
import com.belrenia.bealinks.db.dao.FriendDao;

class DeleteMessageListener implements DialogInterface.OnClickListener {
    final int position;
    final ChatContentView chatContentView;

    DeleteMessageListener(ChatContentView chatContentView, int position) {
        this.chatContentView = chatContentView;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int index = ChatMessageDao.getInstance().DeleteChatMessages(chatContentView.myId,
                chatContentView.friendId,
                chatContentView.messages.get(position));
        // A negative result is treated as failure, and in that case the list, the friend record
        // and the UI stay as they were.
        if (index >= 0) {
            ChatMessage mCahtMessage = chatContentView.messages
                    .get(position);
            // remove(Object) drops the first element equal to the message at position.
            chatContentView.messages.remove(chatContentView.messages
                    .get(position));
            chatContentView.adapter.notifyDataSetChanged();
            // The friend record takes the new last message, or is reset instead when no messages
            // are left.
            if (chatContentView.messages.size() > 0) {
                ChatMessage lastMsg = chatContentView.messages.get(chatContentView.messages
                        .size() - 1);
                mCahtMessage.setContent(lastMsg.getContent());
                FriendDao.getInstance().updateLastChatMessage(chatContentView.myId,
                        chatContentView.friendId, lastMsg);
            } else {
                FriendDao.getInstance().resetFriendMessage(chatContentView.myId,
                        chatContentView.friendId);
            }
            FriendChangeBroadcaster.sendMsgUiUpdate(chatContentView.context);
        }
    }
}
