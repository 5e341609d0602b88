// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served and needs native code: makes map
// camera changes.
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {

	private MapStatusUpdateFactory() {
	}

	/**
	 * A change that moves the camera to the given status.
	 */
	public static MapStatusUpdate newMapStatus(MapStatus mapStatus) {
		return new MapStatusUpdate(mapStatus);
	}
}
