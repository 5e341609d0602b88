/*
 * Runs the request held in the presenter's signInRequest on a pool thread and posts its string
 * reply, or a failure, to the main thread.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;

class EventDataLoadTask implements Runnable {
    final EventInfoPresenter owner;

    EventDataLoadTask(EventInfoPresenter presenter) {
        owner = presenter;
    }

    @Override
    public void run() {
        try {
            // signInRequest must already exist. loadSignInInfo creates it before queuing this
            // task, and a null here would end in the failure task through the catch.
            String json = (String) owner.signInRequest.requestCached(0, true);
            AppLogger.debug("loadData" + json);
            AppUtils.runOnMainThread(new EventDataLoadedTask(this, json));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.runOnMainThread(new EventDataLoadFailedTask(this));
        }
    }
}
