/*
 * Carries an event captured at construction to the main thread: closes the presenter's progress
 * dialog, then hands that same event to the presenter's setEvent.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.bean.event.EventBean;
import com.belrenia.bealinks.util.ProgressDialogUtil;

class DismissAndShowEventRunnable implements Runnable {
    DismissAndShowEventRunnable(EventInfoPresenter presenter, EventBean event) {
        this.presenter = presenter;
        this.event = event;
    }

    @Override
    public void run() {
        ProgressDialogUtil.dismissDialog(presenter.progressDialog);
        presenter.setEvent(event);
    }

    final EventInfoPresenter presenter;
    final EventBean event;
}
