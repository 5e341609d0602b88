// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served and needs native code: a marker
// image, kept as the drawable resource it comes from.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
