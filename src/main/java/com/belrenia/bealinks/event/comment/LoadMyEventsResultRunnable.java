/*
 * Main-thread delivery of the user's events, following the same steps as LoadEventsResultRunnable
 * but reporting to myListener.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;

import java.util.List;

class LoadMyEventsResultRunnable implements Runnable {
    LoadMyEventsResultRunnable(LoadMyEventsRunnable task, List events) {
        this.task = task;
        this.events = events;
    }

    @Override
    public void run() {
        if (task.owner.loadingDialog != null) {
            ProgressDialogUtil.dismissDialog(task.owner.loadingDialog);
        }
        // A null list means failure and triggers onFailure after a toast. An empty list shows a
        // toast and is still passed to onLoaded.
        if (events == null) {
            AppUtils.showToast("数据加载失败，请刷新");
            task.owner.myListener.onFailure();
        } else {
            if (events.size() == 0) {
                AppUtils.showToast("没有更多数据");
            }
            // refresh is passed as the isMore argument of onLoaded.
            task.owner.myListener.onLoaded(events, task.refresh);
        }
    }

    final LoadMyEventsRunnable task;
    final List events;
}
