/*
 * Hands the event message activity its core service when the bind completes and drops the
 * reference on disconnect, so that field may be null at any time outside a live connection.
 */
package com.belrenia.bealinks.ui.event;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belrenia.bealinks.xmpp.CoreService;

class MessageServiceConnection implements ServiceConnection {
    final EventMessageActivity activity;

    MessageServiceConnection(EventMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.coreService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast only works for the in-process CoreService local binder.
        activity.coreService = ((CoreService.LocalBinder) service).getService();
    }
}
