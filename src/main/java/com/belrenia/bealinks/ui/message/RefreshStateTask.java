/*
 * Runs after a history load in the group chat. It redraws the chat list with the visible flag
 * passed through and ends the pull-down animation. Once hasMoreMessages is false, it also turns
 * pull-down off so no more history can be requested.
 */
package com.belrenia.bealinks.ui.message;

class RefreshStateTask implements Runnable {
    final MucChatActivity activity;
    final boolean visible;

    RefreshStateTask(MucChatActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void run() {
        activity.chatContentView.notifyDataSetChanged(visible);
        activity.chatContentView.refreshComplete();
        if (!activity.hasMoreMessages) {
            activity.chatContentView.setNeedRefresh(false);
        }
    }
}
