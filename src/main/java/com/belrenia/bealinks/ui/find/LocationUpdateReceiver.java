/*
 * Reacts to the app's location update broadcast while FindFriendForNearbyActivity is started. It
 * cancels the pending timeout, stores the new coordinates on the activity, and requests nearby
 * users with reset set.
 */
package com.belrenia.bealinks.ui.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belrenia.bealinks.util.AppUtils;

import java.util.HashMap;

class LocationUpdateReceiver extends BroadcastReceiver {

    final FindFriendForNearbyActivity activity;

    LocationUpdateReceiver(FindFriendForNearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent.getAction().equals("com.belrenia.bealinks.action.location_update")) {
            // Cancelling first stops LocationTimeoutTask from reporting a failure after a location
            // has already arrived.
            activity.handler.removeCallbacksAndMessages(null);
            activity.latitude = AppUtils.getApp().getLocationHelper().getLatitude();
            activity.longitude = AppUtils.getApp().getLocationHelper().getLongitude();

            HashMap<String, String> data = new HashMap<String, String>();
            // Uses the activity's current pageIndex and the same page size of 20 as loadNearby.
            data.put("pageIndex", String.valueOf(activity.pageIndex));
            data.put("pageSize", String.valueOf(20));
            data.put("latitude", String.valueOf(activity.latitude));
            data.put("longitude", String.valueOf(activity.longitude));
            data.put("access_token", AppUtils.getApp().accessToken);
            activity.requestNearby(data, true);
        }
    }
}
