/*
 * Posts BeaconListSaveTask to the main thread, carrying the fetched list so that task can store it
 * and refresh the presenter.
 */
package com.belrenia.bealinks.beaconroom;

import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

class BeaconListLoadSuccessTask implements Runnable {
    final BeaconListLoadTask outer;
    final List beacons;

    BeaconListLoadSuccessTask(BeaconListLoadTask outer, List beacons) {
        this.outer = outer;
        this.beacons = beacons;
    }

    @Override
    public void run() {
        AppUtils.runOnMainThread(new BeaconListSaveTask(this));
    }
}
