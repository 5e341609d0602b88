package com.belrenia.bealinks.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the chat room screen when a room is left or dissolved elsewhere (the muChatFinish
 * broadcast).
 */
class FinishBroadcastReceiver extends BroadcastReceiver {
    final BlankChatRoomActivity activity;

    FinishBroadcastReceiver(BlankChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any intent this receiver gets closes the screen; its contents are not read.
        activity.finishActivity();
    }
}
