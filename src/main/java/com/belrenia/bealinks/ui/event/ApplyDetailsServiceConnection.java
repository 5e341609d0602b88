/*
 * Supplies the apply details activity with the core service once the bind completes, and resets
 * its reference to null on disconnect, so any use of coreService there must allow for null.
 */
package com.belrenia.bealinks.ui.event;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belrenia.bealinks.xmpp.CoreService;

class ApplyDetailsServiceConnection implements ServiceConnection {
    final EventApplyDetailsActivity activity;

    ApplyDetailsServiceConnection(EventApplyDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.coreService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Only a CoreService local binder can be cast here; a different binder throws
        // ClassCastException.
        activity.coreService = ((CoreService.LocalBinder) service).getService();
    }
}
