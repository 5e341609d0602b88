/*
 * Gives the add-event activity its core service by unwrapping the local binder, and clears that
 * reference when the connection drops, so the activity must expect a null service before binding
 * completes and after a disconnect.
 */
package com.belrenia.bealinks.ui.event;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belrenia.bealinks.xmpp.CoreService;

class AddEventServiceConnection implements ServiceConnection {
    final AddEventActivity activity;

    AddEventServiceConnection(AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {
        activity.coreService = null;
    }

    @Override
    public void onServiceConnected(final ComponentName name, final IBinder service) {
        // The cast assumes an in-process CoreService binder; any other binder type throws.
        activity.coreService = ((CoreService.LocalBinder) service).getService();
    }
}
