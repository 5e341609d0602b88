/*
 * Scan callback that posts each added or removed device to the main thread as an add or remove
 * task, so this class changes the device list only from the main thread.
 */
package com.belrenia.bealinks.ui.device;

import braralor.com.data.DeviceManager;
import braralor.com.data.LeDevice;

import com.belrenia.bealinks.util.AppUtils;

class SelectBeaconScanCallback extends DeviceManager.DeviceListener {
    final SelectBealinksBeaconActivity activity;

    SelectBeaconScanCallback(SelectBealinksBeaconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeviceAdded(LeDevice device) {
        // The list is not touched here; the posted task edits it and schedules the refresh.
        AppUtils.runOnMainThread(new AddDeviceTask(this, device));//AppUtils 一个工具类
    }

    @Override
    public void onDeviceRemoved(LeDevice device) {
        AppUtils.runOnMainThread(new RemoveDeviceTask(this, device));
    }

}
