/*
 * Runs on the handler to replace the activity's message list with loaded party messages, log them
 * for debugging and refresh the adapter.
 */
package com.belrenia.bealinks.ui.message;

import com.belrenia.bealinks.util.AppLogger;

import java.util.List;

class PartMessageDisplayTask implements Runnable {
    final PartMessageLoadTask loadTask;
    final List messages;

    PartMessageDisplayTask(PartMessageLoadTask partMessageLoadTask, List list) {
        this.loadTask = partMessageLoadTask;
        this.messages = list;
    }

    @Override
    public void run() {
        // The list is cleared first, so a null or empty result leaves the list empty.
        this.loadTask.activity.messages.clear();
        if (!(this.messages == null || this.messages.size() <= 0)) {
            this.loadTask.activity.messages.addAll(this.messages);
            // Only a non-empty result is logged.
            AppLogger.debug("loadData1--->" + this.messages);
        }
        this.loadTask.activity.adapter.notifyDataSetChanged();
    }
}
