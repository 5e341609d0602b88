/*
 * Cancels the activity's pending requests tagged "verifyTelephone" when the dialog this listener
 * is set on is cancelled, so a dismissed wait also stops the phone check.
 */
package com.belrenia.bealinks.ui.account;

import android.content.DialogInterface;

class FindPwdCancelListener implements DialogInterface.OnCancelListener {

    final FindPwdActivity activity;

    FindPwdCancelListener(FindPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancelRequests("verifyTelephone");
    }
}
