/*
 * Shows a fixed toast after a successful share; it changes no state and does not read the stored
 * presenter.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.AppUtils;

class ShareSuccessRunnable implements Runnable {
    ShareSuccessRunnable(EventInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        AppUtils.showToast("分享成功");
    }

    final EventInfoPresenter presenter;
}
