/*
 * Posted five seconds after EventLoader.refresh starts locating; it shows the location-failed
 * toast and reports failure through the loader's listener.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppUtils;

class LocationFailedRunnable implements Runnable{
    LocationFailedRunnable(EventLoader owner){
        this.owner = owner;
    }
    @Override
    public void run() {
        AppUtils.showToastById(R.string.location_failed);
        owner.listener.onFailure();
    }
    final EventLoader owner;
}
