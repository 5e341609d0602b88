/*
 * Background step that asks the bind request for a name and posts the answer to the main thread.
 * There an empty answer saves the list and a non-empty one leads to the rebind dialog.
 */
package com.belrenia.bealinks.ui.device;

import java.util.List;

import com.belrenia.bealinks.h.beacon.BeaconBindRequest;
import com.belrenia.bealinks.util.AppUtils;

class LoadBeaconNameTask implements Runnable {
    final ConfigBeaconActivity activity;
    final BeaconBindRequest loader;
    final List list;

    LoadBeaconNameTask(ConfigBeaconActivity activity, BeaconBindRequest loader, List list) {
        this.activity = activity;
        this.loader = loader;
        this.list = list;
    }

    @Override
    public void run() {
        try {
            String response = loader.requestCached(
                    0, true);
            AppUtils.runOnMainThread(new SaveBeaconInfoTask(this, response));
        } catch (Exception ex) {
            ex.printStackTrace();
            // On error an empty task is posted instead, which changes nothing on screen.
            AppUtils.runOnMainThread(new EmptyTask(this));
        }
    }
}
