/*
 * Tracks the chat screen's binding to the core service, keeping ChatActivity.coreService set while
 * connected and null after a disconnect.
 */
package com.belrenia.bealinks.ui.message;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belrenia.bealinks.xmpp.CoreService;

class ChatServiceConnection implements ServiceConnection {
    final ChatActivity activity;

    ChatServiceConnection(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.coreService=null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.coreService= ((CoreService.LocalBinder) service).getService();
        // A forwarded message is dispatched only here, once the service is available, because
        // sending goes through coreService.
        if (activity.isMessageTransfer) {
            activity.dispatchMessage(activity.forwardedMessage);
        }
    }
}
