/*
 * Device callback for the revise screen that reacts only to configuration results; RSSI and
 * connection changes do nothing.
 */
package com.belrenia.bealinks.ui.device;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppUtils;

import braralor.com.data.LeDevice;

/**
 * As device listener
 * 
 */
class ReviseLeDeviceListener extends LeDevice.DeviceLsnr {
	final PrepareReviseBeaconActivity owner;

	ReviseLeDeviceListener(PrepareReviseBeaconActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onRssiChanged(
		LeDevice device,
		double rssi) {

	}

	/**
	 * Handle device config status change and refresh current page's UI
	 * 
	 */
	@Override
	public void onConfigChanged(
		LeDevice device,
		LeDevice.DeviceLsnr.ConfigStatus status) {
		// Successed posts a RefreshTask to the main thread to redraw the page, Failed shows the
		// revise_only_bealinks message, and any other status is ignored.
		switch (status) {
			case Successed:
				AppUtils.runOnMainThread(new RefreshTask(this));
				break;

			case Failed:
				owner.showMessage(owner.getString(R.string.revise_only_bealinks));
				break;

			default:
				break;
		}
	}

	@Override
	public void onConnChanged(
		LeDevice device,
		LeDevice.DeviceLsnr.ConnStatus status) {

	}
}
