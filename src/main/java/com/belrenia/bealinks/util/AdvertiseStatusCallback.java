/*
 * Receives the outcome of a BLE advertising start request and only logs it: the settings in effect
 * on success, or the error code with a readable name on failure.
 */
package com.belrenia.bealinks.util;

import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseSettings;
import android.util.Log;

class AdvertiseStatusCallback extends AdvertiseCallback {
  final BeaconAdvertiser advertiser;

  AdvertiseStatusCallback(BeaconAdvertiser advertiser) {
    this.advertiser = advertiser;
  }

  @Override
  public void onStartSuccess(AdvertiseSettings settingsInEffect) {
    Log.d("AdvertiseCallback", "onStartSuccess:" + settingsInEffect);
  }

  @Override
  public void onStartFailure(int errorCode) {
    // Codes 1 to 5 map to the AdvertiseCallback failure constant of the same name; any other code
    // is logged as unknown.
    String status = "unknown";
    if (errorCode == 5) {
      status = "ADVERTISE_FAILED_FEATURE_UNSUPPORTED";
    } else if (errorCode == 2) {
      status = "ADVERTISE_FAILED_TOO_MANY_ADVERTISERS";
    } else if (errorCode == 3) {
      status = "ADVERTISE_FAILED_ALREADY_STARTED";
    } else if (errorCode == 1) {
      status = "ADVERTISE_FAILED_DATA_TOO_LARGE";
    } else if (errorCode == 4) {
      status = "ADVERTISE_FAILED_INTERNAL_ERROR";
    }

    Log.e("AdvertiseCB", "onFailure error:" + errorCode + " " + status);
  }
}
