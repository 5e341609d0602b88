/*
 * Reacts only to the config status of the device and ignores RSSI and connection changes. On
 * success it calls the activity's success handler directly. On failure it posts a retry task to
 * the main thread.
 */
package com.belrenia.bealinks.ui.device;

import braralor.com.data.LeDevice;

import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;

class ConfigDeviceListener extends LeDevice.DeviceLsnr {
    final ConfigBeaconActivity activity;

    ConfigDeviceListener(ConfigBeaconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRssiChanged(LeDevice device, double rssi) {
    }

    @Override
    public void onConfigChanged(LeDevice device, ConfigStatus confstatus) {
        AppLogger.debug("newState-------->" + confstatus);
        switch (confstatus) {
        case Successed:
            activity.onConfigSuccess();
            break;
        case Failed:
            // Posted rather than called here, so the activity's error handling runs on the main
            // thread.
            AppUtils.runOnMainThread(new ConfigRetryTask(this));
            break;
        default:
            break;
        }
    }

    @Override
    public void onConnChanged(LeDevice device, ConnStatus constatus) {
    }
}
