/*
 * Runs on the small thread pool and sleeps 200 ms there, so the main thread is not blocked, then
 * posts NearbyRefreshStartTask to the main thread.
 */
package com.belrenia.bealinks.ui.find;

import android.os.SystemClock;

import com.belrenia.bealinks.util.AppUtils;

class NearbyRefreshDelayTask implements Runnable {

    final FindFriendForNearbyActivity activity;

    NearbyRefreshDelayTask(FindFriendForNearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 延迟一些时间刷新页面
        SystemClock.sleep(200);
        AppUtils.runOnMainThread(new NearbyRefreshStartTask(this));
    }
}
