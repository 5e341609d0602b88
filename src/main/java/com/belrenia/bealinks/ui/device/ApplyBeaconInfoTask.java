package com.belrenia.bealinks.ui.device;

import com.belrenia.bealinks.bean.device.BeaconInfo;

/**
 * Fills the fields with the loaded beacon, only when it is not null; the old beacon stays the
 * scanned one, so Start writes the loaded identity to the device.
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
            outer.activity.fillFields(info);
        }
    }
}
