package com.belrenia.bealinks.ui.device;

import android.content.Intent;

import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.constants.AppConstants;

/**
 * Runnable that opens the parameter input screen for the chosen beacon, carrying both the
 * activity's device type and the selected beacon.
 */
class LaunchInputParamTask implements Runnable {
    final ScanBeaconTask owner;
    final BeaconInfo info;

    LaunchInputParamTask(ScanBeaconTask owner, BeaconInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        Intent intent = new Intent(owner.activity, InputDeviceParamterActivity.class);
        intent.putExtra(AppConstants.deviceTabKey, owner.activity.deviceType);
        intent.putExtra(AppConstants.signBeaconsTabKey, info);
        // Request code 2 identifies this launch when the result comes back to the activity.
        owner.activity.startActivityForResult(intent, 2);
    }
}
