/*
 * Posted by ListenerManager.notifyFriendInfoChanged, it runs on the main thread and passes the
 * friend id, old detail and new detail, in that order, to each friend-state listener's
 * onDetailsLoaded.
 */
package com.belrenia.bealinks.listener;

import com.belrenia.bealinks.listener.callback.ClientCallback;

class FriendInfoTask implements Runnable{
    final ListenerManager manager;

    final String value1,value2,value3;

    FriendInfoTask(ListenerManager manager,String value1,String value2,String value3){
        this.manager = manager;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
    }

    @Override
    public void run() {
        for (ClientCallback listener : manager.friendStateListeners) {
            listener.onDetailsLoaded(value1, value2, value3);
        }
    }
}
