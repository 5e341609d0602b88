package com.belrenia.bealinks.ui.device;

/**
 * Runnable that asks the listener's owner to look up the device and write again.
 */
class RefreshTask implements Runnable {
    final ReviseLeDeviceListener owner;

    RefreshTask(ReviseLeDeviceListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.writeToNearbyDevice();
    }
}
