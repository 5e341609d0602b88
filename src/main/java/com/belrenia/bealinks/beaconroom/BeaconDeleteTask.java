/*
 * Background runnable that sends the unbind request built by BeaconUploader.deleteBeacons. The
 * response string goes to BeaconDeleteSuccessTask on the main thread; any exception runs
 * BeaconDeleteFailureTask instead.
 */
package com.belrenia.bealinks.beaconroom;

import com.belrenia.bealinks.h.beacon.BeaconUnbindRequest;
import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

class BeaconDeleteTask implements Runnable {
    final BeaconUploader outer;
    final BeaconUnbindRequest request;
    /**
     * The beacons sent for unbinding, kept so the success path can return them as the result.
     */
    final List beacons;

    BeaconDeleteTask(BeaconUploader outer, BeaconUnbindRequest request, List beacons) {
        this.outer = outer;
        this.request = request;
        this.beacons = beacons;
    }

    @Override
    public void run() {
        try {
            String result = this.request.requestCached(0, true);
            AppUtils.runOnMainThread(new BeaconDeleteSuccessTask(this, result));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.runOnMainThread(new BeaconDeleteFailureTask(this));
        }
    }
}
