/*
 * Runs on the main thread after ListenerManager.notifyBeaconsCleared posts it, and tells each
 * beacon listener registered at that moment that scanning finished.
 */
package com.belrenia.bealinks.listener;

import com.belrenia.bealinks.listener.callback.BeaconScanListener;

class BeaconClearedTask implements Runnable{
    final ListenerManager manager;

    BeaconClearedTask(ListenerManager manager){
        this.manager = manager;
    }

    @Override
    public void run() {
        for (BeaconScanListener beaconScanListener : manager.beaconListeners) {
            beaconScanListener.onScanFinished();
        }
    }
}
