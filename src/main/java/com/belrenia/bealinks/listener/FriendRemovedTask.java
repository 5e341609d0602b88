/*
 * Posted by ListenerManager.notifyFriendRemoved, it runs on the main thread and reports the
 * removed user id to each friend-state listener through onCancelled.
 */
package com.belrenia.bealinks.listener;

import com.belrenia.bealinks.listener.callback.ClientCallback;

class FriendRemovedTask implements Runnable{
    final ListenerManager manager;

    final String userId;

    FriendRemovedTask(ListenerManager manager,String userId){
        this.manager = manager;
        this.userId = userId;
    }

    @Override
    public void run() {
        for (ClientCallback listener : manager.friendStateListeners) {
            listener.onCancelled(userId);
        }
    }
}
