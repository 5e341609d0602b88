/*
 * Reports a failed share by showing a toast and logging the error's message at debug level. error
 * must be non-null, since getMessage is called on it.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;

class ShareFailRunnable implements Runnable {
    ShareFailRunnable(EventInfoPresenter presenter, Throwable error) {
        this.presenter = presenter;
        this.error = error;
    }

    @Override
    public void run() {
        AppUtils.showToast("分享失败");
        AppLogger.debug("分享失败" + error.getMessage());
    }

    final EventInfoPresenter presenter;
    final Throwable error;
}
