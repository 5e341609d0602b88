/*
 * Applies the reply of the signInRequest call on the main thread.
 */
package com.belrenia.bealinks.event.comment;

import android.text.TextUtils;

import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;

class EventDataLoadedTask implements Runnable {
    final EventDataLoadTask task;
    final String json;

    EventDataLoadedTask(EventDataLoadTask loadTask, String s) {
        task = loadTask;
        json = s;
    }

    @Override
    public void run() {
        // The cached event JSON is deleted for every reply, before the reply is examined.
        task.owner.removeEventCache();
        ProgressDialogUtil.dismissDialog(task.owner.progressDialog);
        // A non-empty reply is shown to the user as a toast and ends the handling; only an empty
        // reply reaches onEmptyData.
        if (!TextUtils.isEmpty(json)) {
            AppUtils.showToast(json);
            ProgressDialogUtil.dismissDialog(task.owner.progressDialog);
            return;
        }
        task.owner.callback.onEmptyData();
    }
}
