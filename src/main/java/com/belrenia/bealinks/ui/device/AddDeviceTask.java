/*
 * Runs on the main thread after the scan callback posts it: adds the found device to the selection
 * activity's device list, then schedules a list refresh.
 */
package com.belrenia.bealinks.ui.device;

import braralor.com.data.LeDevice;

class AddDeviceTask implements Runnable {
    final LeDevice device;
    final SelectBeaconScanCallback outer;

    AddDeviceTask(SelectBeaconScanCallback outer, LeDevice device) {
        this.outer = outer;
        this.device = device;
    }

    @Override
    public void run() {
        outer.activity.devices.add(device);
        outer.activity.scheduleRefresh();
    }
}
