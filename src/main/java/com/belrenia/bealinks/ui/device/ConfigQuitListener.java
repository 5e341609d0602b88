/*
 * Button handler that dismisses the dialog and then runs the configuration activity's input
 * validation.
 */
package com.belrenia.bealinks.ui.device;

import android.content.DialogInterface;

class ConfigQuitListener implements DialogInterface.OnClickListener {
    final ConfigBeaconActivity activity;

    ConfigQuitListener(ConfigBeaconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.validateInput();
    }
}
