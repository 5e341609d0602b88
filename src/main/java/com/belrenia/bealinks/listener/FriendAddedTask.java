/*
 * Posted by ListenerManager.notifyFriendAdded, it runs on the main thread and reports the added
 * user id to each friend-state listener through onLoaded.
 */
package com.belrenia.bealinks.listener;

import com.belrenia.bealinks.listener.callback.ClientCallback;

class FriendAddedTask implements Runnable{
    final ListenerManager manager;

    final String userId;

    FriendAddedTask(ListenerManager manager,String userId){
        this.manager = manager;
        this.userId = userId;
    }

    @Override
    public void run() {
        for (ClientCallback listener : manager.friendStateListeners) {
            listener.onLoaded(userId);
        }
    }
}
