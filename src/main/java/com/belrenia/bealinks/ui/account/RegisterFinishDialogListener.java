/*
 * Dialog button handler that finishes the registration activity, whichever button was pressed.
 */
package com.belrenia.bealinks.ui.account;

import android.content.DialogInterface;

class RegisterFinishDialogListener implements DialogInterface.OnClickListener {

    final RegisterActivity activity;

    RegisterFinishDialogListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
