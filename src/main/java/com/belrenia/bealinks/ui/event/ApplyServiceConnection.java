/*
 * Connects the event apply activity to the core service: the local binder is unwrapped on connect
 * and the activity's reference is cleared on disconnect, so null must be expected.
 */
package com.belrenia.bealinks.ui.event;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belrenia.bealinks.xmpp.CoreService;

class ApplyServiceConnection implements ServiceConnection {
    final EventApplyActivity activity;

    ApplyServiceConnection(EventApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.coreService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Assumes the service runs in this process and returns a CoreService.LocalBinder.
        activity.coreService = ((CoreService.LocalBinder) service).getService();
    }
}
