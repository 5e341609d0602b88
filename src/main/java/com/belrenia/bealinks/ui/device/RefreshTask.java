package com.belrenia.bealinks.ui.device;

/**
 * Runnable that tells the listener's owner that the write is done.
 */
class RefreshTask implements Runnable {
    final ReviseLeDeviceListener owner;

    RefreshTask(ReviseLeDeviceListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.notifyWriteDone();
    }
}
