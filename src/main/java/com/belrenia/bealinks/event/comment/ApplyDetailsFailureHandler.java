/*
 * Runs on the main thread after ApplyDetailsFetchTask throws: it hides the shared progress dialog
 * and reports failure to the listener with false.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.ProgressDialogUtil;

class ApplyDetailsFailureHandler implements Runnable {
    ApplyDetailsFailureHandler(ApplyDetailsFetchTask task) {
        this.task = task;
    }

    final ApplyDetailsFetchTask task;

    @Override
    public void run() {
        if (task.owner.progressDialog != null) {
            ProgressDialogUtil.dismissDialog(task.owner.progressDialog);
        }
        task.owner.listener.onLoadFinished(false);
    }
}
