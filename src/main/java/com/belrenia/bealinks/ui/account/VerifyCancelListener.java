/*
 * When the verify dialog is cancelled, this cancels the activity's requests tagged
 * "verifyTelephone" so the pending phone check is dropped.
 */
package com.belrenia.bealinks.ui.account;

import android.content.DialogInterface;

class VerifyCancelListener implements android.content.DialogInterface.OnCancelListener {

    final RegisterActivity activity;

    VerifyCancelListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancelRequests("verifyTelephone");
    }
}
