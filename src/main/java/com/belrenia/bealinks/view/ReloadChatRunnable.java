/*
 * Calls reloadChat on the chat view when run, so a reload can be posted or delayed.
 */
package com.belrenia.bealinks.view;

class ReloadChatRunnable implements Runnable {
    final ChatContentView chatContentView;

    ReloadChatRunnable(ChatContentView chatContentView) {
        this.chatContentView = chatContentView;
    }

    @Override
    public void run() {
        chatContentView.reloadChat();
    }
}
