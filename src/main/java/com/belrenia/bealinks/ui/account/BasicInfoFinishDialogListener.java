/*
 * Dialog button handler that finishes the basic-info registration activity; the which argument is
 * ignored, so any button it is attached to closes the screen.
 */
package com.belrenia.bealinks.ui.account;

import android.content.DialogInterface;

class BasicInfoFinishDialogListener implements DialogInterface.OnClickListener {

    final RegisterUserBasicInfoActivity activity;

    BasicInfoFinishDialogListener(RegisterUserBasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
