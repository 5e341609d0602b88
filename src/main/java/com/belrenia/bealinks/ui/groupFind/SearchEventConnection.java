/*
 * Connects GroupSearchEventActivity to CoreService. It sets the activity's coreService field when
 * binding completes and resets it to null when the service disconnects. The activity binds with it
 * in initViews and unbinds in onDestroy.
 */
package com.belrenia.bealinks.ui.groupFind;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belrenia.bealinks.xmpp.CoreService;

class SearchEventConnection implements ServiceConnection {

    final GroupSearchEventActivity activity;

    SearchEventConnection(GroupSearchEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast requires the in-process CoreService.LocalBinder.
        CoreService.LocalBinder binder = (CoreService.LocalBinder) service;
        activity.coreService = binder.getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.coreService = null;
    }
}
