/*
 * Main-thread handler after GroupFindDetailsFetchTask throws: it hides the progress dialog and
 * reports a failed load with onLoadFinished(false).
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.ProgressDialogUtil;

class GroupFindDetailsFailureHandler implements Runnable {
    GroupFindDetailsFailureHandler(GroupFindDetailsFetchTask task) {
        this.task = task;
    }

    final GroupFindDetailsFetchTask task;

    @Override
    public void run() {
        if (task.owner.progressDialog != null) {
            ProgressDialogUtil.dismissDialog(task.owner.progressDialog);
        }
        task.owner.listener.onLoadFinished(false);
    }
}
