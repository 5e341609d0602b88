/*
 * Waits 100 ms on a worker thread, then posts RefreshEnableTask to the main thread so the refresh
 * layout is turned back on.
 */
package com.belrenia.bealinks.ui.message;

import android.os.SystemClock;

import com.belrenia.bealinks.util.AppUtils;

class RefreshDelayTask implements Runnable {
    final RefreshSwipeListener listener;

    RefreshDelayTask(RefreshSwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        SystemClock.sleep(100);
        AppUtils.runOnMainThread(new RefreshEnableTask(this));
    }
}
