package com.belrenia.bealinks.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the group chat when its room was left or dissolved (the muChatFinish broadcast sent by
 * the room info screen).
 */
class MucChatBroadcastReceiver extends BroadcastReceiver {
    final MucChatActivity activity;

    MucChatBroadcastReceiver(MucChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not checked: every broadcast this receiver gets closes the chat.
        activity.closeActivity();
    }
}
