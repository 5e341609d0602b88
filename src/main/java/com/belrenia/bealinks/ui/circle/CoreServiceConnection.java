/*
 * Keeps BasicInfoActivity.coreService in step with the bound CoreService: it is set from the local
 * binder on connect and set back to null on disconnect. The response listeners therefore check it
 * for null before sending friend messages.
 */
package com.belrenia.bealinks.ui.circle;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belrenia.bealinks.xmpp.CoreService;

/**
 * 描述: 核心服务连接
 */
class CoreServiceConnection implements ServiceConnection {
    final BasicInfoActivity activity;

    CoreServiceConnection(BasicInfoActivity activity) {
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
