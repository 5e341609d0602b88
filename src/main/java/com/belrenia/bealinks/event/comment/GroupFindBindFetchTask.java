/*
 * Background job started by applyGroupFind that sends the group-find bind request, created there
 * with its JSON body set, and posts the matching result or failure handler to the main thread.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.bean.event.EventBindBeaconBean;
import com.belrenia.bealinks.util.AppUtils;

class GroupFindBindFetchTask implements Runnable {
    GroupFindBindFetchTask(EventApplyController owner) {
        this.owner = owner;
    }

    final EventApplyController owner;

    @Override
    public void run() {
        try {
            EventBindBeaconBean bindBean = owner.groupFindBindRequest
                    .requestCached(0, true);

            AppUtils.runOnMainThread(new GroupFindBindResultHandler(this, bindBean));

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.runOnMainThread(new GroupFindBindFailureHandler(this));
        }
    }
}
