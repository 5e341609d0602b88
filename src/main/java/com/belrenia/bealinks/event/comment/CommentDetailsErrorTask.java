/*
 * Main-thread failure path for a comment-details load: it closes the submitter's dialog if it has
 * one, logs the exception text and reports failure to the listener.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.ProgressDialogUtil;

class CommentDetailsErrorTask implements Runnable {
    final CommentDetailsLoadTask task;
    final Exception error;

    CommentDetailsErrorTask(CommentDetailsLoadTask loadTask, Exception exception) {
        task = loadTask;
        error = exception;
    }

    @Override
    public void run() {
        // The owner may hold no dialog, so it is checked before dismissing.
        if (task.owner.progressDialog != null) {
            ProgressDialogUtil.dismissDialog(task.owner.progressDialog);
        }
        AppLogger.debug("\u9519\u8bef" + error.toString());
        task.owner.listener.onFailure();
    }
}
