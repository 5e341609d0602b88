/*
 * Dialog button listener that closes the dialog whose button was pressed and changes no other
 * state.
 */
package com.belrenia.bealinks.ui.me;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    DismissClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
