/*
 * Runs BeaconScanner's shared requester on a pool thread. It then posts the result list to the
 * main thread in a BeaconNameMatcher, or posts a PlaceholderTask when the request throws.
 */
package com.belrenia.bealinks.ui2;

import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

class NearbyRequestTask implements Runnable {

    final BeaconScanner owner;
    final boolean showResult;

    NearbyRequestTask(BeaconScanner owner, boolean showResult) {
        this.owner = owner;
        this.showResult = showResult;
    }

    public void run() {
        try {
            List list = (List) owner.requester.requestCached(0, true);
            AppUtils.runOnMainThread(new BeaconNameMatcher(this, list));
        } catch (Exception x) {
            x.printStackTrace();
            AppUtils.runOnMainThread(new PlaceholderTask(this));
        }

    }
}
