/*
 * Pulling the chat list down loads earlier history through ChatActivity.loadHistory(false).
 */
package com.belrenia.bealinks.ui.message;

import com.belrenia.bealinks.view.PullDownListView;

class ChatPullDownListener implements PullDownListView.RefreshListener{
    final ChatActivity activity;

    ChatPullDownListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadHistory(false);
    }

}
