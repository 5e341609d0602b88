// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served and needs native code: one place
// found by a POI search.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

	/** Id of the place, the key of its detail search. */
	public String uid;
	public LatLng location;
}
