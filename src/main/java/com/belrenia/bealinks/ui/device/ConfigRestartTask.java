/*
 * When run, this makes the configuration activity show its bind dialog.
 */
package com.belrenia.bealinks.ui.device;

class ConfigRestartTask implements Runnable {
    final ConfigBeaconActivity activity;

    ConfigRestartTask(ConfigBeaconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showBindDialog();
    }
}
