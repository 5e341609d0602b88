/*
 * Closes the presenter's progress dialog on the main thread, skipping the call when no dialog
 * exists; it carries no result and changes no state.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.ProgressDialogUtil;

class DismissProgressTask implements Runnable {
    final FetchStringTask presenter;

    DismissProgressTask(FetchStringTask loadTask) {
        presenter = loadTask;
    }

    @Override
    public void run() {
        if (presenter.presenter.progressDialog != null) {
            ProgressDialogUtil.dismissDialog(presenter.presenter.progressDialog);
        }
    }
}
