/*
 * Keeps the activity's coreService field in step with the bound CoreService. It stores the service
 * from the local binder on connect and sets the field to null on disconnect.
 */
package com.belrenia.bealinks.ui.message;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belrenia.bealinks.xmpp.CoreService;

class NewFriendServiceConnection implements ServiceConnection {
    final NewFriendActivity activity;

    NewFriendServiceConnection(NewFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Callers check this field for null before they send messages.
        this.activity.coreService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.activity.coreService = ((CoreService.LocalBinder) service).getService();
    }
    
}
