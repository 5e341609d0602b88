/*
 * When the login-history progress dialog is cancelled, this cancels the activity's requests tagged
 * "login" so the pending login is dropped.
 */
package com.belrenia.bealinks.ui.account;

import android.content.DialogInterface;

class LoginHistoryCancelListener implements android.content.DialogInterface.OnCancelListener {

    final LoginHistoryActivity activity;

    LoginHistoryCancelListener(LoginHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancelRequests("login");
    }
}
