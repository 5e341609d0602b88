/*
 * Button handler that closes the dialog first and then asks the configuration activity to save the
 * beacon.
 */
package com.belrenia.bealinks.ui.device;

import android.content.DialogInterface;

class ConfigDismissListener implements DialogInterface.OnClickListener {
    final ConfigBeaconActivity activity;

    ConfigDismissListener(ConfigBeaconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.saveBeacon();
    }
}
