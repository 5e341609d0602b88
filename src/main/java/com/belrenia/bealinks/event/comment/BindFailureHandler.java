/*
 * Main-thread cleanup after BindBeaconFetchTask throws: it only hides the progress dialog, so the
 * screen stays open and no toast is shown.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.ProgressDialogUtil;

class BindFailureHandler implements Runnable {
    BindFailureHandler(BindBeaconFetchTask task) {
        this.task = task;
    }

    final BindBeaconFetchTask task;

    @Override
    public void run() {
        if (task.owner.progressDialog != null) {
            ProgressDialogUtil.dismissDialog(task.owner.progressDialog);
        }
    }
}
