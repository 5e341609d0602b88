/*
 * Loads older group-chat messages when the chat list is pulled down, by calling the activity's
 * loadHistory with false.
 */
package com.belrenia.bealinks.ui.message;

import com.belrenia.bealinks.view.PullDownListView;

class PullDownLoadListener implements PullDownListView.RefreshListener {
    final MucChatActivity activity;

    PullDownLoadListener(MucChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadHistory(false);
    }

}
