/*
 * ServiceConnection that MainActivity hands to bindService and unbindService; both callbacks are
 * empty, so the returned binder is not kept and connecting changes no state.
 */
package com.example.smackdemo;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class MainServiceConnection implements ServiceConnection {
    
    final MainActivity activity;

    MainServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

}
