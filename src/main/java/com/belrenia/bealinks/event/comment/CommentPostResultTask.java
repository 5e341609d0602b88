/*
 * Handles the reply to a posted comment on the main thread, reaching the submitter through the
 * FetchStringTask's presenter field.
 */
package com.belrenia.bealinks.event.comment;

import android.text.TextUtils;

import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;

class CommentPostResultTask implements Runnable {
    final FetchStringTask presenter;
    final String comment;

    CommentPostResultTask(FetchStringTask loadTask, String s) {
        presenter = loadTask;
        comment = s;
    }

    @Override
    public void run() {
        if (presenter.presenter.progressDialog != null) {
            ProgressDialogUtil.dismissDialog(presenter.presenter.progressDialog);
        }
        // An empty reply is treated as a network failure: an error toast is shown and the screen
        // stays open.
        if (TextUtils.isEmpty(comment)) {
            AppUtils.showToast("\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u91cd\u8bd5");
            return;
        }
        // A non-empty reply is passed to finishWithResult before the success toast is shown.
        presenter.presenter.finishWithResult(comment);
        AppUtils.showToast("\u8bc4\u8bba\u6210\u529f");
    }
}
