/*
 * Binding callback for the device details screen: on connect it unwraps the local binder and
 * stores the BeaconService on the owner, and on disconnect it clears that field so the owner sees
 * null.
 */
package com.belrenia.bealinks.ui.device;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belrenia.bealinks.beacon.BeaconService;

/**
 * Call back listener for binding beacon service
 * 
 */
class BeaconServiceConnection implements ServiceConnection {
	final MyDeviceDetailsActivity owner;

	BeaconServiceConnection(MyDeviceDetailsActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		owner.beaconService = null;
	}

	@Override
	public void onServiceConnected(
		ComponentName name,
		IBinder service) {
		// The cast only works for a binder handed out by BeaconService in the same process.
		owner.beaconService = ((BeaconService.LocalBinder) service).getService();
	}
}
