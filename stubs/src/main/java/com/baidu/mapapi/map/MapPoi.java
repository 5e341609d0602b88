// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served and needs native code: a point of
// interest tapped on the map, handed to BaiduMap.OnMapClickListener.onMapPoiClick.
package com.baidu.mapapi.map;

public class MapPoi {
}
