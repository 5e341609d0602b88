/*
 * Keeps FindUserFormContactActivity's coreService field in step with the service binding: it is
 * set from the local binder on connect and cleared on disconnect, so it is null whenever the
 * service is unbound.
 */
package com.belrenia.bealinks.ui.find;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.xmpp.CoreService;

class ContactServiceConnection
        implements ServiceConnection {
    final FindUserFormContactActivity activity;

    ContactServiceConnection(FindUserFormContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.coreService = null;
        AppLogger.debug("销毁");
    }

    @Override
    public void onServiceConnected(ComponentName name,
                                   IBinder service) {
        // The cast assumes the bound service hands back a CoreService.LocalBinder; any other
        // binder type throws ClassCastException here.
        activity.coreService = ((CoreService.LocalBinder) service).getService();
        AppLogger.debug("赋值成功");
    }
}
