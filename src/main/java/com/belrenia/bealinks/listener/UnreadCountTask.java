/*
 * Posted by ListenerManager.notifyUnreadCount when unread-count listeners exist. It runs on the
 * main thread and hands the count to each listener's onValue.
 */
package com.belrenia.bealinks.listener;

import com.belrenia.bealinks.listener.callback.ValueListener;

class UnreadCountTask implements Runnable{
    final ListenerManager manager;

    final int unreadCount;

    UnreadCountTask(ListenerManager manager,int unreadCount){
        this.manager = manager;
        this.unreadCount = unreadCount;
    }

    @Override
    public void run() {
        for (ValueListener listener : manager.unreadCountListeners) {
            listener.onValue(unreadCount);
        }
    }
}
