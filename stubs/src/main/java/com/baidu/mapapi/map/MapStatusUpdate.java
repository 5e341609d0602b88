// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served and needs native code: a change
// of the map camera, applied by BaiduMap.animateMapStatus.
package com.baidu.mapapi.map;

public class MapStatusUpdate {

	final MapStatus mapStatus;

	MapStatusUpdate(MapStatus mapStatus) {
		this.mapStatus = mapStatus;
	}
}
