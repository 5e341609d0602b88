/*
 * Runs on the handler to move loaded new-friend messages into the activity's list, refresh the
 * adapter and stop the pull-to-refresh indicator.
 */
package com.belrenia.bealinks.ui.message;

import java.util.List;

class NewFriendDisplayTask implements Runnable {
    final List messages;
    final NewFriendLoadTask loadTask;

    NewFriendDisplayTask(NewFriendLoadTask newFriendLoadTask, List list) {
        this.loadTask = newFriendLoadTask;
        this.messages = list;
    }

    @Override
    public void run() {
        // The list is cleared before anything is added, so a null or empty result leaves the
        // screen empty rather than showing stale rows.
        this.loadTask.activity.messages.clear();
        if (!(this.messages == null || this.messages.size() <= 0)) {
            this.loadTask.activity.messages.addAll(this.messages);
        }
        this.loadTask.activity.adapter.notifyDataSetChanged();
        // The refresh indicator is turned off only when it exists and is currently spinning.
        if (this.loadTask.activity.refreshLayout != null && this.loadTask.activity.refreshLayout.isRefreshing()) {
            this.loadTask.activity.refreshLayout.setRefreshing(false);
        }
    }
}
