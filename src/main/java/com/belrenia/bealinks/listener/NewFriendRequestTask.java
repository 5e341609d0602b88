/*
 * Posted by ListenerManager.notifyNewFriendRequest only when new-friend listeners exist. It runs
 * on the main thread and passes the owner id, stored in userId, plus the request message and its
 * status to each listener's onNewFriendMessage.
 */
package com.belrenia.bealinks.listener;

import com.belrenia.bealinks.bean.message.NewFriendMessage;
import com.belrenia.bealinks.listener.callback.NewFriendListener;

class NewFriendRequestTask implements Runnable{
    final ListenerManager manager;

    final String userId;
    final NewFriendMessage message;
    final int status;

    NewFriendRequestTask(ListenerManager manager,String userId,NewFriendMessage message,int status){
        this.manager = manager;
        this.userId = userId;
        this.message=message;
        this.status = status;
    }

    @Override
    public void run() {
        for (NewFriendListener listener : manager.newFriendListeners) {
            listener.onNewFriendMessage(userId, message, status);
        }
    }
}
