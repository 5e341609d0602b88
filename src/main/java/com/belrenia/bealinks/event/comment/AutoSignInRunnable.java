/*
 * Performs an automatic event sign-in and hands the outcome to a runnable posted to the main
 * thread. On success it marks the event signed and saves the cache before posting
 * AutoSignInSuccessRunnable. On a non-empty result or any exception it posts
 * AutoSignInFailRunnable instead.
 */
package com.belrenia.bealinks.event.comment;

import android.text.TextUtils;

import com.belrenia.bealinks.h.event.EventSignInRequest;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;

class AutoSignInRunnable implements Runnable {
    AutoSignInRunnable(EventInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        final EventSignInRequest request = new EventSignInRequest(presenter.event.id, true);

        try {
            // a non-empty result means the sign-in request failed
            final String se = (String) request.requestCached(0, true);
            if (!TextUtils.isEmpty(se)) {
                // Logged, and the dialog is closed on the main thread as on the exception path.
                AppLogger.debug("autoSignin 网络访问失败,请重试!");
                AppUtils.runOnMainThread(new AutoSignInFailRunnable(this));
            }else {
                // is_sign is set and cached before the success runnable is posted, so the callback
                // receives the event already flagged as signed.
                presenter.event.is_sign = 1;
                presenter.saveEventCache();
                AppUtils.runOnMainThread(new AutoSignInSuccessRunnable(this));
            }

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.runOnMainThread(new AutoSignInFailRunnable(this));
        }
    }

    final EventInfoPresenter presenter;
}
