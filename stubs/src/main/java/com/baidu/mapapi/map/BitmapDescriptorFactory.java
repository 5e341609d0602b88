// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served and needs native code: makes
// marker images from drawable resources.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
