/*
 * Ignores the details of each event and, on every RSSI, config or connection change, asks the
 * selection activity to schedule a list refresh.
 */
package com.belrenia.bealinks.ui.device;

import braralor.com.data.LeDevice;

class SelectBeaconDeviceListener extends LeDevice.DeviceLsnr {
    final SelectBealinksBeaconActivity activity;

    SelectBeaconDeviceListener(SelectBealinksBeaconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRssiChanged(LeDevice device, double rssi) {
        activity.scheduleRefresh();
    }

    @Override
    public void onConfigChanged(LeDevice device, ConfigStatus confstatus) {
        activity.scheduleRefresh();
    }

    @Override
    public void onConnChanged(LeDevice device, ConnStatus constatus) {
        activity.scheduleRefresh();
    }

}
