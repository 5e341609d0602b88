/*
 * Main-thread handler for an exception while loading the user's events: closes the loader's dialog
 * when present and calls myListener.onFailure, without a toast.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.ProgressDialogUtil;

class LoadMyEventsErrorRunnable implements Runnable {
    LoadMyEventsErrorRunnable(LoadMyEventsRunnable task){
        this.task = task;
    }

    @Override
    public void run() {
        if (task.owner.loadingDialog != null) {
            ProgressDialogUtil.dismissDialog(task.owner.loadingDialog);
        }
        task.owner.myListener.onFailure();
    }

    final LoadMyEventsRunnable task;
}
