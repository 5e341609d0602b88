/*
 * Posted by ListenerManager.updateMessageSendState2 after the database update. It runs on the main
 * thread and reports the new send state and message id to each chat listener's onStatusChanged.
 */
package com.belrenia.bealinks.listener;

import com.belrenia.bealinks.listener.callback.ChatListener;

class MessageSendStateTask implements Runnable{
    final ListenerManager manager;

    final int sendState;
    final int messageId;
    MessageSendStateTask(ListenerManager manager,int sendState,int messageId){
        this.manager = manager;
        this.sendState = sendState;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        for (ChatListener listener : manager.chatMessageListeners) {
            listener.onStatusChanged(sendState, messageId);
        }
    }
}
