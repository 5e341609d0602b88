/*
 * Main-thread delivery of a details fetch: the progress dialog is hidden first, then a non-empty
 * attendee list goes to the listener and the empty case is reported separately.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.bean.event.EventApplyDetailsBean;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;

class ApplyDetailsResultHandler implements Runnable {
    ApplyDetailsResultHandler(ApplyDetailsFetchTask task, EventApplyDetailsBean details) {
        this.task = task;
        this.details = details;
    }

    final ApplyDetailsFetchTask task;
    final EventApplyDetailsBean details;

    @Override
    public void run() {
        if (task.owner.progressDialog != null) {
            ProgressDialogUtil.dismissDialog(task.owner.progressDialog);
        }
        // A null bean, null list and empty list are treated alike; during load-more this is
        // reported as onLoadFinished(true), while a first load shows a toast and reports false.
        if (details == null || details.getAttendees() == null
                || details.getAttendees().size() <= 0) {
            if (task.loadMore) {
                task.owner.listener.onLoadFinished(true);
            } else {
                AppUtils.showToast("没有更多数据");
                task.owner.listener.onLoadFinished(false);
            }
            return;
        }

        task.owner.listener.onDetailsLoaded(details, task.loadMore);
    }
}
