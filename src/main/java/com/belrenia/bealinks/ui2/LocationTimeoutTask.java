/*
 * Timeout runnable for BeaconScanner's location request; its run method does nothing.
 */
package com.belrenia.bealinks.ui2;

class LocationTimeoutTask implements Runnable {

    final BeaconScanner owner;

    LocationTimeoutTask(BeaconScanner owner) {
        this.owner = owner;
    }

    public void run() {
    }
}
