/*
 * Runs on the main thread after the background cancel request throws, and only closes the
 * presenter's progress dialog; the event is left unchanged.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.ProgressDialogUtil;

class CancelApplyFailedTask implements Runnable {
    final CancelApplyLoadTask task;

    CancelApplyFailedTask(CancelApplyLoadTask loadTask) {
        task = loadTask;
    }

    @Override
    public void run() {
        ProgressDialogUtil.dismissDialog(task.owner.progressDialog);
    }
}
