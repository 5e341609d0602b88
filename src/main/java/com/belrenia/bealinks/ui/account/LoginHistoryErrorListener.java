/*
 * Network-error handler for the login-history login request. It closes the progress dialog it was
 * given and shows the network-error toast, which leaves the user on the screen to retry.
 */
package com.belrenia.bealinks.ui.account;

import android.app.ProgressDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;

class LoginHistoryErrorListener implements Response.ErrorListener {

    final LoginHistoryActivity activity;
    /**
     * The dialog is passed in for each request rather than read from the activity, so this
     * listener closes the dialog shown for its own attempt.
     */
    final ProgressDialog progressDialog;

    LoginHistoryErrorListener(LoginHistoryActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
        ProgressDialogUtil.dismissDialog(progressDialog);
        ToastUtils.showNetError(activity);
    }
}
