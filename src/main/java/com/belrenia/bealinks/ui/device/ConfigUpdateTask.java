/*
 * When run, this refills the configuration form from the activity's old beacon.
 */
package com.belrenia.bealinks.ui.device;

class ConfigUpdateTask implements Runnable {
    final ConfigBeaconActivity activity;

    ConfigUpdateTask(ConfigBeaconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.fillFields(activity.oldBeacon);
    }
}
