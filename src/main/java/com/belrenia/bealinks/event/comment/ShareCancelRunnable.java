/*
 * Shows a fixed toast for a cancelled share; it changes no state and does not read the stored
 * presenter.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.AppUtils;

class ShareCancelRunnable implements Runnable {
    ShareCancelRunnable(EventInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        AppUtils.showToast("分享取消");
    }

    final EventInfoPresenter presenter;
}
