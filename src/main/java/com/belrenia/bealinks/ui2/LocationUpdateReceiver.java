/*
 * Receives location-update broadcasts for a BeaconScanner. It cancels the pending timeout, copies
 * the new coordinates into the scanner, and asks the server for nearby users, passing them to the
 * scanner's callback.
 */
package com.belrenia.bealinks.ui2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belrenia.bealinks.bean.scan.UserNearByBean;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.volley.ArrayResult;
import com.belrenia.bealinks.volley.StringJsonArrayRequest;

import java.util.HashMap;

class LocationUpdateReceiver extends BroadcastReceiver {

    final BeaconScanner owner;

    LocationUpdateReceiver(BeaconScanner owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent i) {
        // Only the location-update action is handled; any other action is ignored.
        if (i.getAction().equals("com.belrenia.bealinks.action.location_update")) {
            // Removing the timeout first means it cannot fire after a fix has arrived.
            AppUtils.getMainHandler().removeCallbacks(owner.locationTimeout);
            AppLogger.debug("请求定位成功");
            owner.latitude = AppUtils.getApp().getLocationHelper().getLatitude();
            owner.longitude = AppUtils.getApp().getLocationHelper().getLongitude();

            HashMap<String, String> datas = new HashMap<String, String>();
            // Asks for 20 users around the point, along with the app's access token.
            datas.put("pageSize", String.valueOf(20));
            datas.put("latitude", String.valueOf(owner.latitude));
            datas.put("longitude", String.valueOf(owner.longitude));
            datas.put("access_token", AppUtils.getApp().accessToken);
            // Queued through the activity's addRequest; the listener calls onUsersFound only when
            // getData is not null, so a reply without data produces no callback.
            owner.activity.addRequest(new StringJsonArrayRequest<UserNearByBean>(AppUtils.getApp().getConfig().nearbyUserUrl, null,
                    new StringJsonArrayRequest.Listener<UserNearByBean>() {
                        @Override
                        public void onResponse(ArrayResult<UserNearByBean> result) {
                            if (result.getData() != null) {
                                owner.callback.onUsersFound(result.getData());
                            }
                        }
                    }, UserNearByBean.class, datas));
        }
    }
}
