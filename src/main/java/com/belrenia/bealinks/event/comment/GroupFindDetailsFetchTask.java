/*
 * Background job queued by loadGroupFindDetails that fetches the group find's attendee list and
 * posts the result or failure handler to the main thread.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.bean.event.EventApplyDetailsBean;
import com.belrenia.bealinks.util.AppUtils;

class GroupFindDetailsFetchTask implements Runnable {
    GroupFindDetailsFetchTask(EventApplyController owner, boolean loadMore, int offset) {
        this.owner = owner;
        this.loadMore = loadMore;
        this.offset = offset;
    }

    final EventApplyController owner;
    final boolean loadMore;
    final int offset;

    @Override
    public void run() {
        try {
            // Only a fresh load sends the offset; load-more sends 0, so offset 30 with loadMore
            // true calls requestCached(0, true).
            EventApplyDetailsBean details = owner.groupFindApplyRequest
                    .requestCached(loadMore ? 0 : offset, loadMore);

            AppUtils.runOnMainThread(new GroupFindDetailsResultHandler(this, details));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.runOnMainThread(new GroupFindDetailsFailureHandler(this));
        }
    }
}
