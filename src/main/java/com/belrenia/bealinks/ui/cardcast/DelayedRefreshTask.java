/*
 * Waits 200 ms and then posts RefreshRunnable to the main thread to reload MyChatRoomActivity's
 * rooms.
 */
package com.belrenia.bealinks.ui.cardcast;

import android.os.SystemClock;

import com.belrenia.bealinks.util.AppUtils;

class DelayedRefreshTask implements Runnable {
    final MyChatRoomActivity activity;

    DelayedRefreshTask(MyChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // SystemClock.sleep blocks the calling thread, so run this task off the main thread.
        SystemClock.sleep(200);
        AppUtils.runOnMainThread(new RefreshRunnable(this));
    }
}
