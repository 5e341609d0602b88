// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served and needs native code: the answer
// to a POI detail search (name, address and position of the place).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {

	private final String name;
	private final String address;
	private final LatLng location;

	PoiDetailResult(ERRORNO error, String name, String address, LatLng location) {
		this.error = error;
		this.name = name;
		this.address = address;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public LatLng getLocation() {
		return location;
	}
}
