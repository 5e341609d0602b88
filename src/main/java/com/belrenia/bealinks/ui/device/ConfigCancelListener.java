/*
 * Cancel listener that does nothing, so cancelling the dialog only closes it and takes no action
 * on the activity.
 */
package com.belrenia.bealinks.ui.device;

import android.content.DialogInterface;

class ConfigCancelListener implements DialogInterface.OnCancelListener {
    final ConfigBeaconActivity activity;

    ConfigCancelListener(ConfigBeaconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
