/*
 * Delivers a loaded comment-details bean to the submitter's listener on the main thread, after
 * closing the dialog if one exists.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.bean.event.EventCommentDetailsBean;
import com.belrenia.bealinks.util.ProgressDialogUtil;

class CommentDetailsSuccessTask implements Runnable {
    final CommentDetailsLoadTask task;
    final EventCommentDetailsBean details;

    CommentDetailsSuccessTask(CommentDetailsLoadTask loadTask, EventCommentDetailsBean eventCommentDetailsBean) {
        task = loadTask;
        details = eventCommentDetailsBean;
    }

    @Override
    public void run() {
        if (task.owner.progressDialog != null) {
            ProgressDialogUtil.dismissDialog(task.owner.progressDialog);
        }
        // A null bean or a null comment list counts as failure. An empty but non-null list still
        // goes to onSuccess, with ownOnly passed through so the listener knows which kind of load
        // this was.
        if (details == null || details.getComments() == null) {
            task.owner.listener.onFailure();
            return;
        }
        task.owner.listener.onSuccess(details, task.ownOnly);
    }
}
