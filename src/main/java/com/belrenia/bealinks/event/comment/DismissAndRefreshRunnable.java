/*
 * Closes the presenter's progress dialog and then calls the callback's onRefresh, in that order,
 * changing no other state.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.ProgressDialogUtil;

class DismissAndRefreshRunnable implements Runnable {
    DismissAndRefreshRunnable(EventInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        ProgressDialogUtil.dismissDialog(presenter.progressDialog);
        presenter.callback.onRefresh();
    }

    final EventInfoPresenter presenter;
}
