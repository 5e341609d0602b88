/*
 * When the request started from FeedbackActivity fails, the loading dialog is dismissed first and
 * then a network error toast is shown, so the screen does not stay blocked.
 */
package com.belrenia.bealinks.ui.message;

import com.android.volley.VolleyError;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;

class FeedbackErrorListener implements com.android.volley.Response.ErrorListener {
    final FeedbackActivity activity;

    FeedbackErrorListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ProgressDialogUtil.dismissDialog(activity.loadingDialog);
        ToastUtils.showNetError(activity);
    }

}
