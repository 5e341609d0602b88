/*
 * Main-thread end of a successful auto sign-in: closes the progress dialog, then passes the event,
 * already flagged signed, to the presenter's callback.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.ProgressDialogUtil;

class AutoSignInSuccessRunnable implements Runnable{
    AutoSignInSuccessRunnable(AutoSignInRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        ProgressDialogUtil.dismissDialog(task.presenter.progressDialog);
        task.presenter.callback.onSignedIn(task.presenter.event);
    }

    final AutoSignInRunnable task;
}
