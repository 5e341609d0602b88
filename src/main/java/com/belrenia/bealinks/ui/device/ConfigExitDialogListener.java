/*
 * Button handler that asks the activity to save the beacon and only then dismisses the dialog.
 */
package com.belrenia.bealinks.ui.device;

import android.content.DialogInterface;

class ConfigExitDialogListener implements DialogInterface.OnClickListener {
    final ConfigBeaconActivity activity;

    ConfigExitDialogListener(ConfigBeaconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.saveBeacon();
        dialog.dismiss();
    }
}
