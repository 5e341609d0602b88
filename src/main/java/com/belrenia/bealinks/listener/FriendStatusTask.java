/*
 * Posted by ListenerManager.notifyFriendStatusChanged, it runs on the main thread and passes the
 * friend id and its status code, stored in count, to each friend-state listener's
 * onLoadedWithCode.
 */
package com.belrenia.bealinks.listener;

import com.belrenia.bealinks.listener.callback.ClientCallback;

class FriendStatusTask implements Runnable{
    final ListenerManager manager;

    final String value;
    final  int count;

    FriendStatusTask(ListenerManager manager,String value, int count){
        this.manager = manager;
        this.value =value;
        this.count = count;
    }

    @Override
    public void run() {
        for (ClientCallback listener : manager.friendStateListeners) {
            listener.onLoadedWithCode(value, count);
        }
    }
}
