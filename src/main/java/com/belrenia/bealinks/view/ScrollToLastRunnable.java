/*
 * Selects the list position equal to the message count, one past the last message index, and reads
 * that count at run time.
 */
package com.belrenia.bealinks.view;

class ScrollToLastRunnable implements Runnable {
    final ChatContentView chatContentView;

    ScrollToLastRunnable(ChatContentView chatContentView) {
        this.chatContentView = chatContentView;
    }

    @Override
    public void run() {
        chatContentView.setSelection(chatContentView.messages.size());
    }
}
