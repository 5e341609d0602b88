/*
 * Main-thread cleanup after GroupFindBindFetchTask throws: it just hides the progress dialog,
 * leaving the screen open with no toast.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.ProgressDialogUtil;

class GroupFindBindFailureHandler implements Runnable {
    GroupFindBindFailureHandler(GroupFindBindFetchTask task) {
        this.task = task;
    }

    final GroupFindBindFetchTask task;

    @Override
    public void run() {
        if (task.owner.progressDialog != null) {
            ProgressDialogUtil.dismissDialog(task.owner.progressDialog);
        }
    }
}
