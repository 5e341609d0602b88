/*
 * Finishes a chat list refresh: it redraws the content and ends the pull-down indicator, and once
 * no more history is left it turns off further pull-down refreshes.
 */
package com.belrenia.bealinks.ui.message;

class ChatRefreshRunnable implements Runnable {
    final ChatActivity activity;
    final boolean visible;

    ChatRefreshRunnable(ChatActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void run() {
        activity.chatContentView.notifyDataSetChanged(visible);
        activity.chatContentView.refreshComplete();
        if (!activity.hasMoreHistory) {
            activity.chatContentView.setNeedRefresh(false);
        }
    }
}
