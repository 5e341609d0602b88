/*
 * Closes the presenter's progress dialog, but only when it is currently showing.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.ProgressDialogUtil;

class DismissIfShowingRunnable implements Runnable {
    DismissIfShowingRunnable(EventInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // Unlike DismissDialogRunnable, this checks isShowing first, so progressDialog must be
        // non-null here.
        if (presenter.progressDialog.isShowing()) {
            ProgressDialogUtil.dismissDialog(presenter.progressDialog);
        }
    }

    final EventInfoPresenter presenter;
}
