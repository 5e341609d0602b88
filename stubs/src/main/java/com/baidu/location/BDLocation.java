// Stand-in for the Baidu location SDK (com.baidu.location), not served and needs native code: one
// position report of a LocationClient. Here it always comes from the app's setting file (see
// LocationSetting), never from a device.
package com.baidu.location;

public class BDLocation {

	/** Type of a successful report (a network fix in Baidu's terms). */
	public static final int TypeNetWorkLocation = 161;
	/** Type of a failed report: no position could be made (the setting file has none). */
	public static final int TypeCriteriaException = 62;

	int locType;
	double latitude;
	double longitude;
	String province;
	String city;
	String district;
	String street;

	BDLocation() {
	}

	public int getLocType() {
		return locType;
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
	 * The whole address: province, city, district and street, the ones present, separated by
	 * spaces. Null when the report has no position.
	 */
	public String getAddrStr() {
		if (locType != TypeNetWorkLocation) {
			return null;
		}
		StringBuilder address = new StringBuilder();
		for (String part : new String[] { province, city, district, street }) {
			if (part != null && part.length() > 0) {
				if (address.length() > 0) {
					address.append(' ');
				}
				address.append(part);
			}
		}
		return address.toString();
	}
}
