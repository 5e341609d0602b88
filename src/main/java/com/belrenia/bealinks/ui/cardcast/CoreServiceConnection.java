/*
 * Keeps CardcastActivity.coreService pointing at the bound CoreService while the binding is live.
 * It resets the field to null on disconnect, so callers see null while no service is bound.
 */
package com.belrenia.bealinks.ui.cardcast;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belrenia.bealinks.xmpp.CoreService;

class CoreServiceConnection implements ServiceConnection {
    final CardcastActivity activity;

    CoreServiceConnection(CardcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.coreService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast holds only for a binder that is CoreService's LocalBinder, that is, a service
        // running in the same process.
        activity.coreService = ((CoreService.LocalBinder) service).getService();
    }
}
