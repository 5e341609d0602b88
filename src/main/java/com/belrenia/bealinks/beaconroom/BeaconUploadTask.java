/*
 * Background runnable started by BeaconUploader.uploadBeacons. It sends the prepared bind request
 * and hands the response string to BeaconUploadSuccessTask on the main thread, or runs
 * BeaconUploadFailureTask on any exception.
 */
package com.belrenia.bealinks.beaconroom;

import com.belrenia.bealinks.h.beacon.BeaconBindRequest;
import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

class BeaconUploadTask implements Runnable {
    final BeaconUploader outer;
    final BeaconBindRequest request;
    final List beacons;
    /**
     * The type given to uploadBeacons, passed on to finishWithBeacons after a successful bind.
     */
    final int actionType;

    BeaconUploadTask(BeaconUploader outer, BeaconBindRequest request, List beacons, int actionType) {
        this.outer = outer;
        this.request = request;
        this.beacons = beacons;
        this.actionType = actionType;
    }

    @Override
    public void run() {
        try {
            String result = this.request.requestCached(0, true);
            AppUtils.runOnMainThread(new BeaconUploadSuccessTask(this, result));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.runOnMainThread(new BeaconUploadFailureTask(this));
        }
    }
}
