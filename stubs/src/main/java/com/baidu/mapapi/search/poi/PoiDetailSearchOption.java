// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served and needs native code: a request
// for the details of one place, by its uid.
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {

	String poiUid;

	public PoiDetailSearchOption poiUid(String poiUid) {
		this.poiUid = poiUid;
		return this;
	}
}
