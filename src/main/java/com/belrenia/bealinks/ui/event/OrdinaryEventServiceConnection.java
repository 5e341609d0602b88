/*
 * Keeps OrdinaryEventInfoActivity's coreService field in step with a bound CoreService. The field
 * is set from the local binder on connect and set back to null on disconnect, so code that uses
 * the field must check it for null.
 */
package com.belrenia.bealinks.ui.event;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belrenia.bealinks.xmpp.CoreService;

class OrdinaryEventServiceConnection implements ServiceConnection {

    final OrdinaryEventInfoActivity activity;

    OrdinaryEventServiceConnection(OrdinaryEventInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.coreService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.coreService = ((CoreService.LocalBinder) service).getService();
    }
}
