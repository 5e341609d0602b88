/*
 * Background runnable started by uploadEventBeacons. It sends the uploader's shared eventCache
 * request, logs the response and passes it to EventBindSuccessTask on the main thread, or runs
 * EventBindFailureTask on any exception.
 */
package com.belrenia.bealinks.beaconroom;

import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

class EventBeaconSigner implements Runnable {
    final BeaconUploader outer;
    /**
     * The event the beacons are signed to; the success task writes it into every stored event row.
     */
    final String eventId;
    final List beacons;
    final int actionType;

    EventBeaconSigner(BeaconUploader outer, String eventId, List beacons, int actionType) {
        this.outer = outer;
        this.eventId = eventId;
        this.beacons = beacons;
        this.actionType = actionType;
    }

    @Override
    public void run() {
        try {
            String result = (String) this.outer.eventCache.requestCached(0, true);
            AppLogger.debug("reSignEventBeacon---->" + result);
            AppUtils.runOnMainThread(new EventBindSuccessTask(this, result));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.runOnMainThread(new EventBindFailureTask(this));
        }
    }
}
