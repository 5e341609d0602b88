package com.belrenia.bealinks.ui;

/**
 * Shows the messages loaded by a history page and ends the pull-down; once no older page is left,
 * pulling down is turned off.
 */
class ChatRoomRefreshTask implements Runnable {
    final BlankChatRoomActivity activity;
    final boolean scrollToBottom;

    ChatRoomRefreshTask(BlankChatRoomActivity activity, boolean scrollToBottom) {
        this.activity = activity;
        this.scrollToBottom = scrollToBottom;
    }

    @Override
    public void run() {
        activity.chatContentView.notifyDataSetChanged(scrollToBottom);
        // The pull-down is ended on every page, empty or not.
        activity.chatContentView.refreshComplete();
        // Once no older page is left, pulling down is off for good; nothing here turns it back on.
        if (!activity.hasMoreHistory) {
            activity.chatContentView.setNeedRefresh(false);
        }
    }
}
