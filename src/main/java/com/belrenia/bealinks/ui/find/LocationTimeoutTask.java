/*
 * Runs five seconds after loadNearby starts a location attempt, unless LocationUpdateReceiver
 * cancels it first. It shows a location-failed toast and stops the refresh spinner.
 */
package com.belrenia.bealinks.ui.find;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ToastUtils;

class LocationTimeoutTask implements Runnable {
    final FindFriendForNearbyActivity activity;

    LocationTimeoutTask(FindFriendForNearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtils.showToastResource(AppUtils.getApp(),
                R.string.location_failed);
        activity.refreshLayout.setRefreshing(false);
    }
}
