package com.belrenia.bealinks.settings;

import android.content.Context;

/**
 * The last location fix, stored in the "location_info" preferences file, so that LocationHelper
 * starts from it on the next launch until a new fix arrives.
 */
public class LocationPreferences extends SharedPrefs {

	private static LocationPreferences instance;

	private LocationPreferences(Context context) {
		super(context, "location_info");
	}

	/**
	 * The context from the first call builds the instance; later contexts are ignored.
	 */
	public static final LocationPreferences getInstance(Context context) {
		if (instance == null) {
			// The lock is taken only while instance is still null.
			synchronized (LocationPreferences.class) {
				if (instance == null) {
					instance = new LocationPreferences(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Coordinates are stored as floats, so they come back with float precision (about 1 m).
	 */
	public double getLatitude(float defVal) {
		// The float is widened to double, but the widening does not bring back precision lost when
		// it was stored.
		return getFloat("latitude", defVal);
	}

	public void setLatitude(double value) {
		// Narrowing to float keeps about 7 significant digits, so 116.397128 is stored as about
		// 116.39713.
		putFloat2("latitude", (float) value);
	}

	public double getLongitude(float defVal) {
		return getFloat("longitude", defVal);
	}

	public void setLongitude(double value) {
		// The longitude is narrowed to float in the same way as the latitude.
		putFloat2("longitude", (float) value);
	}

	public String getProvince(String defVal) {
		return getString("province", defVal);
	}

	public void setProvince(String value) {
		putString2("province", value);
	}

	public String getCity(String defVal) {
		return getString("city", defVal);
	}

	public void setCity(String value) {
		putString2("city", value);
	}

	public String getDistrict(String defVal) {
		return getString("district", defVal);
	}

	public void setDistrict(String value) {
		putString2("district", value);
	}

	public String getStreet(String defVal) {
		return getString("street", defVal);
	}

	public void setStreet(String value) {
		putString2("street", value);
	}
}
