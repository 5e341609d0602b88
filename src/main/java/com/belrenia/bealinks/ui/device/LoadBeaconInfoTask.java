/*
 * Background step that fetches beacon details through a detail request and posts the result to the
 * main thread, where a non-null result fills the form.
 */
package com.belrenia.bealinks.ui.device;

import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.h.beacon.BeaconDetailRequest;
import com.belrenia.bealinks.util.AppUtils;

class LoadBeaconInfoTask implements Runnable {
    final ConfigBeaconActivity activity;

    LoadBeaconInfoTask(ConfigBeaconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BeaconDetailRequest loader = new BeaconDetailRequest();
        try {
            BeaconInfo info = loader.requestCached(
                    0, true);

            AppUtils.runOnMainThread(new ApplyBeaconInfoTask(this, info));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
