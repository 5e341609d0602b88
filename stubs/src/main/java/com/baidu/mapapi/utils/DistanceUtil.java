// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served and needs native code: distance
// between two points, the great-circle distance on a sphere of the Earth's mean radius.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class DistanceUtil {

	/** Mean radius of the Earth in metres. */
	private static final double EARTH_RADIUS = 6371008.8;

	private DistanceUtil() {
	}

	/**
	 * Great-circle distance in metres between the two points (haversine formula).
	 */
	public static double getDistance(LatLng a, LatLng b) {
		double lat1 = Math.toRadians(a.latitude);
		double lat2 = Math.toRadians(b.latitude);
		double sinLat = Math.sin((lat2 - lat1) / 2);
		double sinLng = Math.sin(Math.toRadians(b.longitude - a.longitude) / 2);
		double h = sinLat * sinLat + Math.cos(lat1) * Math.cos(lat2) * sinLng * sinLng;
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}
