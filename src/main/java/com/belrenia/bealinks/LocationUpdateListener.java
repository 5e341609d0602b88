package com.belrenia.bealinks;

import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.belrenia.bealinks.settings.LocationPreferences;
import com.belrenia.bealinks.util.AppLogger;

/**
 * Writes each location fix into its LocationHelper, keeps it in LocationPreferences for the next
 * launch and tells the screens with the "location_update" broadcast. After three failed reports
 * in a row the client is stopped; LocationHelper.startLocation() starts it again.
 */
class LocationUpdateListener implements BDLocationListener {

	/**
	 * Failed reports in a row after which location is stopped.
	 */
	private static final int MAX_RETRY = 3;

	final LocationHelper helper;

	LocationUpdateListener(LocationHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Only a network fix counts as success. Any other location type, GPS fixes included,
		// counts as a failure and adds to the count.
		if (location == null || location.getLocType() != BDLocation.TypeNetWorkLocation) {
			helper.retryCount++;
			AppLogger.debug("定位失败 " + helper.retryCount);
			if (helper.retryCount >= MAX_RETRY) {
				helper.stopLocation();
			}
			return;
		}
		// A success clears the count, so only failures in a row lead to a stop.
		helper.retryCount = 0;
		helper.latitude = location.getLatitude();
		helper.longitude = location.getLongitude();
		helper.province = location.getProvince();
		helper.city = location.getCity();
		helper.district = location.getDistrict();
		helper.street = location.getStreet();
		// Set before the values are saved and the broadcast is sent, so a receiver already sees
		// the fix as located.
		helper.located = true;

		LocationPreferences prefs = LocationPreferences.getInstance(helper.context);
		prefs.setLatitude(helper.latitude);
		prefs.setLongitude(helper.longitude);
		prefs.setProvince(helper.province);
		prefs.setCity(helper.city);
		prefs.setDistrict(helper.district);
		prefs.setStreet(helper.street);

		// The broadcast carries no data. Receivers read the new values from the helper or from
		// LocationPreferences.
		helper.context.sendBroadcast(new Intent("com.belrenia.bealinks.action.location_update"));
	}
}
