/*
 * Main-thread failure path for EventDataLoadTask: the request threw, so only the presenter's
 * progress dialog is closed and the event is untouched.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.ProgressDialogUtil;

class EventDataLoadFailedTask implements Runnable {
    final EventDataLoadTask task;

    EventDataLoadFailedTask(EventDataLoadTask loadTask) {
        task = loadTask;
    }

    @Override
    public void run() {
        ProgressDialogUtil.dismissDialog(task.owner.progressDialog);
    }
}
