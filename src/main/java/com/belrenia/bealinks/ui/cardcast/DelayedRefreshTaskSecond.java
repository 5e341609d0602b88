/*
 * Does the same delayed reload as DelayedRefreshTask but is started from a RoomRefreshTrigger. It
 * sleeps 200 ms, then posts DelayedRefreshRunnableSecond to the main thread.
 */
package com.belrenia.bealinks.ui.cardcast;

import android.os.SystemClock;

import com.belrenia.bealinks.util.AppUtils;

class DelayedRefreshTaskSecond implements Runnable {
    final RoomRefreshTrigger owner;

    DelayedRefreshTaskSecond(RoomRefreshTrigger owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Blocks the calling thread, so this belongs on a worker thread.
        SystemClock.sleep(200);
        AppUtils.runOnMainThread(new DelayedRefreshRunnableSecond(this));
    }
}
