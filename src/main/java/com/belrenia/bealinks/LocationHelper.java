/*
 * Keeps the last known position and address, seeded from LocationPreferences so the getters have
 * values before the first fix. The constructor configures a location client for battery-saving
 * fixes in bd09ll coordinates every 5000 ms, with address lookup, and starts it at once.
 * startLocation and stopLocation pause and resume the client.
 */
package com.belrenia.bealinks;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belrenia.bealinks.settings.LocationPreferences;

/**
 * 地图定位服务
 * 
 * 定位的服务
 */

public class LocationHelper {

	/**
	 * Field initialisers run before the constructor body, so the listener already exists when the
	 * constructor registers it.
	 */
	private BDLocationListener locationListener = new LocationUpdateListener(this);

	public void stopLocation() {
		// Does nothing if the client is not running.
		if (locationClient.isStarted()) {
			locationClient.stop();
		}
	}

	Context context;
	double latitude, longitude;
	String province, city, district, street;
	boolean located;

	public void startLocation() {
		// A fresh start resets retryCount. When the client is already running, a scan span under
		// 1000 ms on the client's option object is raised to 5000 ms (e.g. 500 becomes 5000), and
		// 1000 or more is left as is.
		if (!locationClient.isStarted()) {
			retryCount = 0;
			locationClient.start();
		} else {
			// 扫描间隔过短时恢复为5秒
			if (locationClient.getLocOption().getScanSpan() < 1000) {
				locationClient.getLocOption().setScanSpan(5000);
			}
		}
	}

	LocationClient locationClient = null;
	int retryCount = 0;

	public LocationHelper(Context context) {
		this.context = context;
		// Reads the values saved in LocationPreferences, using the given defaults when nothing has
		// been saved.
		latitude = LocationPreferences.getInstance(context).getLatitude(0f);
		longitude = LocationPreferences.getInstance(context).getLongitude(0f);
		province = LocationPreferences.getInstance(context).getProvince("");
		city = LocationPreferences.getInstance(context).getCity("");
		district = LocationPreferences.getInstance(context).getDistrict("");
		street = LocationPreferences.getInstance(context).getStreet("");

		locationClient = new LocationClient(context);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving); // 使用低功耗模式
		// bd09ll is the map SDK's own latitude/longitude system, not plain WGS84.
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(false);
		locationClient.setLocOption(option);
		startLocation();
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	/**
	 * Province, city, district and street written one after the other, the parts that are known,
	 * e.g. "广东省深圳市南山区科技园路"; "" before any fix.
	 */
	public String getAddress() {
		StringBuilder address = new StringBuilder();
		for (String part : new String[] { province, city, district, street }) {
			if (part != null) {
				address.append(part);
			}
		}
		return address.toString();
	}

	public boolean isLocated() {
		return located;
	}
}
