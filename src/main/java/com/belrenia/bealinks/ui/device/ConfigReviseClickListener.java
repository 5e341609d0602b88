/*
 * Button handler that moves from configuration to the revise-preparation screen. It passes the
 * activity's new beacon under the device key, then finishes the current activity.
 */
package com.belrenia.bealinks.ui.device;

import android.content.DialogInterface;
import android.content.Intent;

import com.belrenia.bealinks.constants.AppConstants;
import com.belrenia.bealinks.util.AppUtils;

class ConfigReviseClickListener implements DialogInterface.OnClickListener {
    final ConfigBeaconActivity activity;

    ConfigReviseClickListener(ConfigBeaconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(activity,
                PrepareReviseBeaconActivity.class);
        intent.putExtra(AppConstants.deviceTabKey,
                activity.newBeacon);
        // Started through the helper rather than through the activity; the current screen is
        // finished straight after.
        AppUtils.startActivity2(intent);
        activity.finish();
    }
}
