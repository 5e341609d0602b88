/*
 * Keeps SettingActivity.coreService in step with the binding to CoreService. The field is set from
 * the LocalBinder when the connection is made and reset to null when the service disconnects, so
 * any code that reads it must allow for null.
 */
package com.belrenia.bealinks.ui.me;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.xmpp.CoreService;

class CoreServiceConnection implements ServiceConnection {
    final SettingActivity activity;

    CoreServiceConnection(SettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.coreService = null;
        AppLogger.debug("销毁");
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.coreService = ((CoreService.LocalBinder) service).getService();
        AppLogger.debug("赋值成功");
    }
}
