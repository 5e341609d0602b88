/*
 * A background runnable that waits one second and then hands a BeaconActionRunnable to the main
 * thread. It carries the service, the beacon's uuid, major and minor, and the action chosen by its
 * creator.
 */
package com.belrenia.bealinks.beacon;

import android.os.SystemClock;

import com.belrenia.bealinks.bean.device.BeaconActionBean;
import com.belrenia.bealinks.util.AppUtils;

class BeaconActionSender implements Runnable {
    final BeaconService service;
    final String uuid;
    final String major;
    final String minor;
    final BeaconActionBean action;

    BeaconActionSender(BeaconService service, String uuid, String major, String minor,
                       BeaconActionBean action) {
        this.service = service;
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.action = action;

    }

    @Override
    public void run() {
        // SystemClock.sleep blocks the calling thread for the full second and ignores interrupts,
        // so run this task off the main thread.
        SystemClock.sleep(1000);
        AppUtils.runOnMainThread(new BeaconActionRunnable(this));
    }

}
