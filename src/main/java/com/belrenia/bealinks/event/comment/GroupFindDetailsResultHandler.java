/*
 * Main-thread delivery of a group-find attendee fetch, matching the event version: the dialog is
 * hidden, then a non-empty list goes to onDetailsLoaded with the loadMore flag.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.bean.event.EventApplyDetailsBean;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;

class GroupFindDetailsResultHandler implements Runnable {
    GroupFindDetailsResultHandler(GroupFindDetailsFetchTask task, EventApplyDetailsBean details) {
        this.task = task;
        this.details = details;
    }

    final GroupFindDetailsFetchTask task;
    final EventApplyDetailsBean details;

    @Override
    public void run() {
        if (task.owner.progressDialog != null) {
            ProgressDialogUtil.dismissDialog(task.owner.progressDialog);
        }
        // Null bean, null list or empty list: load-more reports true, while a first load shows a
        // toast and reports false.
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
