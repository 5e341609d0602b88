/*
 * On a network error during a password change, hides the progress dialog and shows the
 * network-error toast through the application context rather than the activity. The activity is
 * not finished.
 */
package com.belrenia.bealinks.ui.me;

import com.android.volley.VolleyError;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;

class ChangePwdErrorListener implements com.android.volley.Response.ErrorListener {
    final ChangePwdActivity activity;

    ChangePwdErrorListener(ChangePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ProgressDialogUtil.dismissDialog(activity.progressDialog);
        ToastUtils.showNetError(AppUtils.getApp());
    }
}
