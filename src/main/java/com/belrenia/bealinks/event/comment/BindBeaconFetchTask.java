/*
 * Background job started by applyEvent that sends the bind request, whose JSON body applyEvent set
 * beforehand, and posts BindResultHandler or BindFailureHandler to the main thread.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.bean.event.EventBindBeaconBean;
import com.belrenia.bealinks.util.AppUtils;

class BindBeaconFetchTask implements Runnable {
    final EventApplyController owner;
    /**
     * startTime and endTime are only carried along for BindResultHandler, which stamps them on
     * each stored BeaconForParty.
     */
    final long startTime;
    final long endTime;

    BindBeaconFetchTask(EventApplyController owner, long startTime, long endTime) {
        this.owner = owner;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void run() {
        try {
            EventBindBeaconBean bindBean = owner.eventBindRequest
                    .requestCached(0, true);

            AppUtils.runOnMainThread(new BindResultHandler(this, bindBean));

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.runOnMainThread(new BindFailureHandler(this));
        }
    }
}
