package com.belrenia.bealinks.ui.cardcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belrenia.bealinks.listener.ThreadPoolHolder;

/**
 * Receives the update_mychatRoom broadcast (a room was created, joined or left) and reloads the
 * room list from its first page, after the same short delay as the first load.
 */
class RoomRefreshTrigger extends BroadcastReceiver {
    final MyChatRoomActivity activity;

    RoomRefreshTrigger(MyChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The delay is waited out on a pool thread, not on the main thread that gets the
        // broadcast.
        ThreadPoolHolder.getSmallPool().execute(new DelayedRefreshTaskSecond(this));
    }
}
