// Part of the stand-in for the Baidu location SDK (com.baidu.location), which is not served and
// needs native code; this class is not a Baidu one. It makes the position the stand-in reports from
// the app's setting file assets/config.properties (keys location.latitude, location.longitude,
// location.province, location.city, location.district, location.street), and keeps the last
// position read, so that the geocoder stand-in can give the address of that place.
package com.baidu.location;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public final class LocationSetting {

	private static BDLocation last;

	private LocationSetting() {
	}

	/**
	 * Reads the setting file. Without a latitude and a longitude there the report has the type
	 * BDLocation.TypeCriteriaException and no position.
	 */
	static BDLocation read(Context context) {
		BDLocation location = new BDLocation();
		location.locType = BDLocation.TypeCriteriaException;
		Properties settings = new Properties();
		try {
			InputStream in = context.getAssets().open("config.properties");
			try {
				settings.load(new InputStreamReader(in, "UTF-8"));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return location;
		}
		String latitude = settings.getProperty("location.latitude");
		String longitude = settings.getProperty("location.longitude");
		if (latitude == null || longitude == null) {
			return location;
		}
		location.locType = BDLocation.TypeNetWorkLocation;
		location.latitude = Double.parseDouble(latitude.trim());
		location.longitude = Double.parseDouble(longitude.trim());
		location.province = settings.getProperty("location.province");
		location.city = settings.getProperty("location.city");
		location.district = settings.getProperty("location.district");
		location.street = settings.getProperty("location.street");
		last = location;
		return location;
	}

	/**
	 * The last position a LocationClient reported from the setting file, or null before the first.
	 */
	public static BDLocation last() {
		return last;
	}
}
