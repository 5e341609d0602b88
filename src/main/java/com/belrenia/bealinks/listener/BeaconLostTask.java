/*
 * Posted by ListenerManager.notifyBeaconsLost, it runs on the main thread and passes the lost
 * beacons to each beacon listener registered when it runs.
 */
package com.belrenia.bealinks.listener;

import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.listener.callback.BeaconScanListener;

import java.util.ArrayList;
import java.util.List;

class BeaconLostTask implements Runnable{
    final ListenerManager manager;

    final List beacons;

    BeaconLostTask(ListenerManager manager,List beacons){
        this.manager = manager;
        this.beacons = beacons;
    }

    @Override
    public void run() {
        for (BeaconScanListener beaconScanListener : manager.beaconListeners) {
            // Each listener gets its own copy, so one listener changing its list cannot affect the
            // next. The copy is taken when the task runs, not when it is posted.
            beaconScanListener.onBeaconsLost(new ArrayList<BeaconInfo>(beacons));
        }
    }
}
