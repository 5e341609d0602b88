/*
 * When run, this clears the activity's pending-refresh flag and then redraws the list from the
 * activity's current devices.
 */
package com.belrenia.bealinks.ui.device;

class SelectBeaconRefreshTask implements Runnable {
    final SelectBealinksBeaconActivity activity;

    SelectBeaconRefreshTask(SelectBealinksBeaconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshPending = false;
        activity.showDevices(activity.devices);
    }
}
