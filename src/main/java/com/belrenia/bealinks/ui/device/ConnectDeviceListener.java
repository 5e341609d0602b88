/*
 * Reacts only to the config status on the connect screen. Success logs the beacon's rssi and shows
 * the retry prompt; failure logs and shows the failure prompt.
 */
package com.belrenia.bealinks.ui.device;

import braralor.com.data.LeDevice;

import com.belrenia.bealinks.util.AppLogger;

class ConnectDeviceListener extends LeDevice.DeviceLsnr {
    final ConnectBealinksBeaconActivity activity;

    ConnectDeviceListener(ConnectBealinksBeaconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRssiChanged(LeDevice device, double rssi) {
    }

    @Override
    public void onConfigChanged(LeDevice device, ConfigStatus confstatus) {
        // Any status other than these two cases passes through the switch with no action.
        switch (confstatus) {

            case Successed:
                AppLogger.debug("设备修改成功 txPower:"
                        + activity.beacon.rssi);
                activity.showRetry();
                break;

            case Failed:
                AppLogger.debug("校正失败");
                activity.showFailure();
                break;

        }
    }

    @Override
    public void onConnChanged(LeDevice device, ConnStatus constatus) {

    }

}
