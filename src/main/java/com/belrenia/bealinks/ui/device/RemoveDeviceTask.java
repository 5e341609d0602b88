/*
 * Runs on the main thread after the scan callback posts it: removes the lost device from the
 * activity's list, then schedules a list refresh.
 */
package com.belrenia.bealinks.ui.device;

import braralor.com.data.LeDevice;

class RemoveDeviceTask implements Runnable {
    final LeDevice device;
    final SelectBeaconScanCallback outer;

    RemoveDeviceTask(SelectBeaconScanCallback outer, LeDevice device) {
        this.outer = outer;
        this.device = device;
    }

    @Override
    public void run() {
        outer.activity.devices.remove(device);
        outer.activity.scheduleRefresh();
    }
}
