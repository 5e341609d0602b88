/*
 * Runs on the main thread for notifyNewFriendMessage. It offers the message to every new-friend
 * listener; if none handled it and the group flag is set, it marks the fixed user 10001 unread for
 * the owner and broadcasts a count update of 1. A UI refresh broadcast follows in every case,
 * including when the message was handled.
 */
package com.belrenia.bealinks.listener;

import com.belrenia.bealinks.bean.message.NewFriendMessage;
import com.belrenia.bealinks.broadcast.FriendChangeBroadcaster;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.listener.callback.NewFriendListener;
import com.belrenia.bealinks.util.AppUtils;

class NewFriendMessageTask implements Runnable{
    final ListenerManager manager;

    final NewFriendMessage newFriendMessage;
    final String ownerId;
    final boolean group;
    NewFriendMessageTask(ListenerManager manager,NewFriendMessage newFriendMessage,
                         boolean group, String ownerId){
        this.manager = manager;
        this.newFriendMessage = newFriendMessage;
        this.ownerId = ownerId;
        this.group = group;
    }

    @Override
    public void run() {
        boolean handled = false;
        // All listeners are asked, in registration order, even after one returns true.
        for (NewFriendListener listener : manager.newFriendListeners) {
            if (listener.handleNewFriend(newFriendMessage))
                handled = true;
        }
        if (!handled && group) {
            FriendDao.getInstance().markUserMessageUnRead(ownerId,
                    "10001");
            FriendChangeBroadcaster.sendMsgNumUpdate(AppUtils.getApp(),
                    true, 1);
        }
        FriendChangeBroadcaster.sendMsgUiUpdate(AppUtils.getApp());
    }
}
