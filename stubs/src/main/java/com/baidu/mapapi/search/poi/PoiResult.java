// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served and needs native code: the answer
// to a city POI search (places found, or the cities to choose from for an ambiguous keyword).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

	private final List<PoiInfo> allPoi;
	private final List<CityInfo> suggestCityList;

	PoiResult(ERRORNO error, List<PoiInfo> allPoi, List<CityInfo> suggestCityList) {
		this.error = error;
		this.allPoi = allPoi;
		this.suggestCityList = suggestCityList;
	}

	public List<PoiInfo> getAllPoi() {
		return allPoi;
	}

	public List<CityInfo> getSuggestCityList() {
		return suggestCityList;
	}
}
