/*
 * Callback for a beacon scan: it receives lists of found, lost and updated beacons, plus a signal
 * when the scan ends.
 */
package com.belrenia.bealinks.listener.callback;

import com.belrenia.bealinks.bean.device.BeaconInfo;

import java.util.List;

public interface BeaconScanListener {

	void onBeaconsFound(List<BeaconInfo> foundBeacons);

	void onBeaconsLost(List<BeaconInfo> lostBeacons);

	void onBeaconsUpdated(List<BeaconInfo> updatedBeacons);

	void onScanFinished();

}
