/*
 * Broadcast receiver for location updates on the map screen: on the update action it cancels the
 * pending timeout, reads the latest coordinates and address from the app's location helper, and
 * marks that point on the activity's map.
 */
package com.belrenia.bealinks.ui.map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.mapapi.model.LatLng;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;

class LocationReceiver extends BroadcastReceiver {
    final MapPointActivity activity;
    LocationReceiver(MapPointActivity a){
        super();
        activity=a;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("com.belrenia.bealinks.action.location_update")) {
            // Cancelling first keeps the failure toast from appearing after a fix has arrived.
            AppUtils.getMainHandler().removeCallbacks(activity.locationTimeoutTask);
            AppLogger.debug("请求定位成功");
            double latitude = AppUtils.getApp().getLocationHelper().getLatitude();
            double longitude = AppUtils.getApp().getLocationHelper().getLongitude();
            String address = AppUtils.getApp().getLocationHelper().getAddress();

            LatLng myPos = new LatLng(latitude, longitude);
            activity.addMarker(myPos, address);
        }
    }
}
