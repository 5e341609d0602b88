package com.belrenia.bealinks.ui.groupFind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the beacon actions of the group-find when BeaconService reports that an action ran,
 * since a disposable action is switched off after its first run.
 */
class ActionChangedReceiver extends BroadcastReceiver {

    final GroupFindBeaconNoticeActivity activity;

    ActionChangedReceiver(GroupFindBeaconNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reloads on every broadcast this receiver gets, whatever the intent holds.
        activity.loadActions();
    }
}
