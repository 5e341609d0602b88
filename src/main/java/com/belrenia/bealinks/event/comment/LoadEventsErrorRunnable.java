/*
 * Main-thread handler for an exception during an event load: closes the loader's dialog when
 * present, then calls listener.onFailure without any toast.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.ProgressDialogUtil;

class LoadEventsErrorRunnable implements Runnable {
    LoadEventsErrorRunnable(LoadEventsRunnable task){
        this.task = task;
    }

    @Override
    public void run() {
        if (task.owner.loadingDialog != null) {
            ProgressDialogUtil.dismissDialog(task.owner.loadingDialog);
        }
        task.owner.listener.onFailure();
    }

    final LoadEventsRunnable task;
}
