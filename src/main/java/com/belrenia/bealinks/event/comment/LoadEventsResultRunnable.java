/*
 * Delivers a fetched event list on the main thread after closing the loader's dialog, if there is
 * one.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;

import java.util.List;

class LoadEventsResultRunnable implements Runnable {
    LoadEventsResultRunnable(LoadEventsRunnable task, List events) {
        this.task = task;
        this.events = events;
    }

    @Override
    public void run() {
        if (task.owner.loadingDialog != null) {
            ProgressDialogUtil.dismissDialog(task.owner.loadingDialog);
        }
        // A null list counts as a failure and goes to onFailure after a toast. An empty list is
        // still passed to onLoaded, with a toast shown first.
        if (events == null) {
            AppUtils.showToast("数据加载失败，请刷新");
            task.owner.listener.onFailure();
        } else {
            if (events.size() == 0) {
                AppUtils.showToast("没有更多数据");
            }
            // task.refresh holds the isMore flag that was given to loadEventsAsync.
            task.owner.listener.onLoaded(events, task.refresh);
        }
    }

    final LoadEventsRunnable task;
    final List events;
}
