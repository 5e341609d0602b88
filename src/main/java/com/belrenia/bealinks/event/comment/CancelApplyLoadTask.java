/*
 * Performs the cancel-application request off the main thread. The raw string reply goes to
 * CancelApplyResultTask and any exception to CancelApplyFailedTask. Both are posted to the main
 * thread, so the presenter's dialog and event are only touched there.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.h.event.EventQuitRequest;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;

class CancelApplyLoadTask implements Runnable {
    final EventInfoPresenter owner;
    final EventQuitRequest request;

    CancelApplyLoadTask(EventInfoPresenter presenter, EventQuitRequest quitRequest) {
        owner = presenter;
        request = quitRequest;
    }

    @Override
    public void run() {
        try {
            // Page 0 with the cached flag set; an empty reply is what the result task treats as a
            // successful cancel.
            String json = request.requestCached(0, true);
            AppLogger.debug("loadData" + json);
            AppUtils.runOnMainThread(new CancelApplyResultTask(this, json));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.runOnMainThread(new CancelApplyFailedTask(this));
        }
    }
}
