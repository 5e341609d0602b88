// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served and needs native code: a city
// where an ambiguous POI keyword has results.
package com.baidu.mapapi.search.core;

public class CityInfo {

	public String city;
}
