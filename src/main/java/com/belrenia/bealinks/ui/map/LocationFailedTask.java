/*
 * Location timeout callback that shows a location-failed toast; it is posted with a delay and
 * cancelled when a location update arrives.
 */
package com.belrenia.bealinks.ui.map;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppUtils;

class LocationFailedTask implements Runnable {
    final MapPointActivity activity;
    LocationFailedTask(MapPointActivity a){
        activity=a;
    }


    @Override
    public void run() {
        AppUtils.showToastById(R.string.location_failed);
    }
}
