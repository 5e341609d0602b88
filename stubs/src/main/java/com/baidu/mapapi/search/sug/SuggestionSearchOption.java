// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served and needs native code: a request
// for place-name suggestions for a typed keyword in a city.
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {

	String keyword;
	String city;

	public SuggestionSearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	public SuggestionSearchOption city(String city) {
		this.city = city;
		return this;
	}
}
