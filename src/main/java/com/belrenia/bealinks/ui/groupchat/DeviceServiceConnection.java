/*
 * Links SelectDevicesActivity to BeaconService. On connection it unwraps the local binder into the
 * activity's beaconService field, and on disconnect it sets that field back to null.
 */
package com.belrenia.bealinks.ui.groupchat;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belrenia.bealinks.beacon.BeaconService;

class DeviceServiceConnection implements ServiceConnection {
    final SelectDevicesActivity activity;

    DeviceServiceConnection(SelectDevicesActivity activity) {
        this.activity = activity;
    }

    public void onServiceDisconnected(ComponentName name) {
        activity.beaconService = null;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.beaconService = ((BeaconService.LocalBinder)service).getService();
    }
}
