/*
 * Runs after a failed auto sign-in and only closes the presenter's progress dialog, leaving the
 * event and its cache untouched.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.ProgressDialogUtil;

class AutoSignInFailRunnable implements Runnable{
    AutoSignInFailRunnable(AutoSignInRunnable task){
        this.task = task;
    }

    @Override
    public void run() {
        ProgressDialogUtil.dismissDialog(task.presenter.progressDialog);

    }

    final AutoSignInRunnable task;
}
