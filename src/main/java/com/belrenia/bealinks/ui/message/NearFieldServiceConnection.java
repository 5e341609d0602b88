/*
 * Connects the near-field room activity to BeaconService. Once bound, it stores the service and
 * immediately dispatches the beacons the service currently holds; on disconnect it clears the
 * reference.
 */
package com.belrenia.bealinks.ui.message;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belrenia.bealinks.beacon.BeaconService;

class NearFieldServiceConnection implements ServiceConnection {
    final NearFieldRoomActitivty activity;

    NearFieldServiceConnection(NearFieldRoomActitivty activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.beaconService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        BeaconService.LocalBinder binder =
                (BeaconService.LocalBinder) service;
        activity.beaconService = binder.getService();
        // The service is read back from the activity field after it is set, so getBeaconList runs
        // on the service that was just bound.
        activity.dispatchBeacons(activity.beaconService.getBeaconList());
    }
}
