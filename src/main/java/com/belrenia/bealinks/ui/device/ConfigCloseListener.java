/*
 * Button handler that dismisses the dialog and then finishes the configuration activity, which
 * leaves that screen.
 */
package com.belrenia.bealinks.ui.device;

import android.content.DialogInterface;

class ConfigCloseListener implements DialogInterface.OnClickListener {
    final ConfigBeaconActivity activity;

    ConfigCloseListener(ConfigBeaconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
