/*
 * Closes the presenter's progress dialog and does nothing else, for paths that only need to end
 * the waiting state.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.ProgressDialogUtil;

class DismissDialogRunnable implements Runnable {
    DismissDialogRunnable(EventInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        ProgressDialogUtil.dismissDialog(presenter.progressDialog);
    }

    final EventInfoPresenter presenter;
}
