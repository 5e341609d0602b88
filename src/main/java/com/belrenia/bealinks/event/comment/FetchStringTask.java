/*
 * Background step of posting a comment: it sends the submitter's `submitApi` request and passes
 * the returned string to `CommentPostResultTask` on the main thread. If anything throws, it posts
 * `DismissProgressTask` instead.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;

class FetchStringTask implements Runnable {

    final EventCommentSubmitter presenter;

    FetchStringTask(EventCommentSubmitter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        try {
            // This blocking request runs on the calling thread, and its result is cast straight to
            // `String`.
            String string = (String)
                    presenter.submitApi.requestCached(0, true);
            AppLogger.debug(string);
            AppUtils.runOnMainThread(new CommentPostResultTask(this, string));

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.runOnMainThread(new DismissProgressTask(this));
        }
    }
}
