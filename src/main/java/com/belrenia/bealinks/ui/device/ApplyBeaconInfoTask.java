package com.belrenia.bealinks.ui.device;

import com.belrenia.bealinks.bean.device.BeaconInfo;

/**
 * Stores the loaded beacon as the old beacon and refills fields, only when it is not null.
 */
class ApplyBeaconInfoTask implements Runnable {
    final LoadBeaconInfoTask outer;
    final BeaconInfo info;

    ApplyBeaconInfoTask(LoadBeaconInfoTask outer, BeaconInfo info) {
        this.outer = outer;
        this.info = info;
    }

    @Override
    public void run() {
        if (info != null) {
            outer.activity.oldBeacon = info;
            outer.activity.fillFields();
        }
    }
}
