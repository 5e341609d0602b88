/*
 * Keeps FeedbackActivity.coreService pointing at the bound core service while connected and null
 * after a disconnect; FeedbackResponseListener checks this before sending the new-friend notice.
 */
package com.belrenia.bealinks.ui.message;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belrenia.bealinks.xmpp.CoreService;

class FeedbackServiceConnection implements ServiceConnection {
    final FeedbackActivity activity;

    FeedbackServiceConnection(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.coreService=null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.coreService=((CoreService.LocalBinder) service).getService();
    }

}
