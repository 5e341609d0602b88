/*
 * Keeps the activity's coreService field in step with the bound CoreService. It stores the service
 * from the local binder on connect and sets the field to null on disconnect.
 */
package com.belrenia.bealinks.ui.message;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belrenia.bealinks.xmpp.CoreService;

class RoomInfoServiceConnection implements ServiceConnection {
    final RoomInfoActivity activity;

    RoomInfoServiceConnection(RoomInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Code that sends through coreService must handle this null.
        this.activity.coreService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.activity.coreService = ((CoreService.LocalBinder) service).getService();
    }
}
