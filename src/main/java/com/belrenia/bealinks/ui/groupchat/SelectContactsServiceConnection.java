/*
 * Holds SelectContactsActivity's link to CoreService. On connection it unwraps the local binder
 * into the coreService field, and on disconnect it clears that field, so the activity sees null
 * while unbound.
 */
package com.belrenia.bealinks.ui.groupchat;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belrenia.bealinks.xmpp.CoreService;

/**
 * Service连接
 */
class SelectContactsServiceConnection implements ServiceConnection {

    final SelectContactsActivity activity;

    SelectContactsServiceConnection(SelectContactsActivity selectcontactsactivity) {
        activity = selectcontactsactivity;
    }

    public void onServiceDisconnected(ComponentName componentname) {
        activity.coreService = null;
    }

    public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        activity.coreService = ((CoreService.LocalBinder)ibinder).getService();
    }
}
