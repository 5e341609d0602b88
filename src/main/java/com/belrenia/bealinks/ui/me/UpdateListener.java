package com.belrenia.bealinks.ui.me;

import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;

/**
 * Told when the update SDK's own check on the about screen is over: closes the wait dialog, then
 * checks once more quietly so the stored new-version flag and the update label follow the result.
 */
class UpdateListener implements UICheckUpdateCallback {

    final AboutActivity activity;

    UpdateListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckComplete() {
        // The wait dialog closes first, so it does not stay over the screen during the quiet
        // check.
        ProgressDialogUtil.dismissDialog(activity.progressDialog);
        // The quiet check goes through the main thread rather than being started from inside this
        // callback.
        AppUtils.runOnMainThread(new UpdateCheckHost(this));
    }
}
