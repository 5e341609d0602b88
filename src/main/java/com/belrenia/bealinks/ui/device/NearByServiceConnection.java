/*
 * Binding callback for the nearby-devices screen: when BeaconService connects it is stored on the
 * owner, any beacons it already holds are appended to the owner's device list, and the adapter is
 * told to redraw.
 */
package com.belrenia.bealinks.ui.device;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belrenia.bealinks.beacon.BeaconService;

class NearByServiceConnection implements ServiceConnection {
	final NearByDeviceActivity owner;

	NearByServiceConnection(NearByDeviceActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Clearing the field lets the owner tell that the service is gone.
		owner.beaconService = null;
	}

	@Override
	public void onServiceConnected(
		ComponentName name,
		IBinder service) {
		owner.beaconService = ((BeaconService.LocalBinder) service).getService();
		// With no beacons yet, the list and adapter are left untouched.
		if (owner.beaconService.getBeaconList().size() > 0) {
			owner.devices.addAll(owner.beaconService.getBeaconList());
			owner.deviceAdapter.notifyDataSetChanged();
		}
	}
}
