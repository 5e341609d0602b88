/*
 * Button handler that dismisses the dialog and finishes the activity, the same steps as the close
 * listener.
 */
package com.belrenia.bealinks.ui.device;

import android.content.DialogInterface;

class ConfigFinishClickListener implements DialogInterface.OnClickListener {
    final ConfigBeaconActivity activity;

    ConfigFinishClickListener(ConfigBeaconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
