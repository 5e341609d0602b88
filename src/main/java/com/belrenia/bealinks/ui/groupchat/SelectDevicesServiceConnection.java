/*
 * Links SelectDevicesActivity to the core service: on connect it unwraps the local binder into the
 * activity's coreService field, and on disconnect sets that field back to null.
 */
package com.belrenia.bealinks.ui.groupchat;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belrenia.bealinks.xmpp.CoreService;

class SelectDevicesServiceConnection implements ServiceConnection {
    final SelectDevicesActivity activity;
    SelectDevicesServiceConnection(SelectDevicesActivity a){
        activity=a;
    }

    public void onServiceDisconnected(ComponentName name) {
        activity.coreService = null;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.coreService = ((CoreService.LocalBinder) service).getService();
    }
}
