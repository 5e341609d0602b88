/*
 * Background job queued by loadApplyDetails that fetches the event's attendee details and posts
 * either ApplyDetailsResultHandler or ApplyDetailsFailureHandler back to the main thread.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.bean.event.EventApplyDetailsBean;
import com.belrenia.bealinks.util.AppUtils;

class ApplyDetailsFetchTask implements Runnable {
    ApplyDetailsFetchTask(EventApplyController owner, boolean loadMore, int offset) {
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
            // The offset is sent only on a fresh load; with loadMore true it passes 0, so offset
            // 20 with loadMore gives requestCached(0, true).
            EventApplyDetailsBean details = owner.eventApplyRequest
                    .requestCached(loadMore ? 0 : offset, loadMore);

            AppUtils.runOnMainThread(new ApplyDetailsResultHandler(this, details));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.runOnMainThread(new ApplyDetailsFailureHandler(this));
        }
    }
}
