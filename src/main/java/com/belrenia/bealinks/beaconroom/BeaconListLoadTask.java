/*
 * Background runnable, started by BeaconSelectionPresenter.loadBeaconsFromServer, that fetches
 * every beacon from the server and passes the list on through BeaconListLoadSuccessTask.
 */
package com.belrenia.bealinks.beaconroom;

import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.h.beacon.BeaconAllListRequest;
import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

class BeaconListLoadTask implements Runnable {
    final BeaconSelectionPresenter outer;

    BeaconListLoadTask(BeaconSelectionPresenter outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        BeaconAllListRequest request = new BeaconAllListRequest();

        try {
            List<BeaconInfo> beacons = (List) request.requestCached(0, true);
            AppUtils.runOnMainThread(new BeaconListLoadSuccessTask(this, beacons));
        } catch (Exception e) {
            // A failed fetch is only logged and nothing reaches the main thread, so the presenter
            // keeps the list it already showed.
            e.printStackTrace();
        }

    }
}
