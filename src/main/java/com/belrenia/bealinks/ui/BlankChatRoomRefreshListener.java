package com.belrenia.bealinks.ui;

import com.belrenia.bealinks.view.PullDownListView;

/**
 * Pulling the chat list down loads the page of history before the oldest message shown.
 */
class BlankChatRoomRefreshListener implements PullDownListView.RefreshListener {
    final BlankChatRoomActivity activity;

    BlankChatRoomRefreshListener(BlankChatRoomActivity activity) {
        this.activity = activity;
    }

    /**
     * Called by the list on each pull-down; ChatRoomRefreshTask ends the pull once the page is
     * shown.
     */
    @Override
    public void onRefresh() {
        activity.loadHistory(false);
    }
}
