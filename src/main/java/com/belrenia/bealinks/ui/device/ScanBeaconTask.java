/*
 * Background task for the add-device screen that asks the scanner for a cached beacon; with none
 * it shows a notice toast, otherwise it posts LaunchInputParamTask to the main thread to continue
 * with that beacon.
 */
package com.belrenia.bealinks.ui.device;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.h.beacon.WxBeaconRequest;
import com.belrenia.bealinks.util.AppUtils;

/**
 * Scan for a beacon
 * 
 */
class ScanBeaconTask implements Runnable {

	final AddDeviceActivity activity;
	final WxBeaconRequest beaconScanner;

	ScanBeaconTask( AddDeviceActivity activity, WxBeaconRequest beaconScanner ) {
		this.activity = activity;
		this.beaconScanner = beaconScanner;
	}

	/**
	 * Scan for a beacon; show a notice if none was found
	 */
	@Override
	public void run() {
		try {
			BeaconInfo beacon = beaconScanner.requestCached( 0, false );
			if( beacon == null ){
				AppUtils.showToast( AppUtils.getString2( R.string.scan_msg_notice ) );
			}else{
				AppUtils.runOnMainThread( new LaunchInputParamTask( this, beacon ) );
			}
		}catch( Exception e ){
			// Any exception from the request is printed and dropped, so neither the toast nor the
			// next screen appears.
			e.printStackTrace();
		}
	}
}
