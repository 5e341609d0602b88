package com.belrenia.bealinks.ui.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the beacon's action list when BeaconService reports that an action ran, since a
 * disposable action is switched off after its first run.
 */
class BeaconStateReceiver extends BroadcastReceiver {
    final MyDeviceDetailsActivity activity;

    BeaconStateReceiver(MyDeviceDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast this receiver gets triggers a full reload. The intent is not read.
        activity.refreshActions();
    }
}
