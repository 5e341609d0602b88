// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served and needs native code: the answer
// to a suggestion request, a list of suggested places.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {

	private final List<SuggestionInfo> allSuggestions;

	SuggestionResult(ERRORNO error, List<SuggestionInfo> allSuggestions) {
		this.error = error;
		this.allSuggestions = allSuggestions;
	}

	/**
	 * The suggestions, or null when there are none.
	 */
	public List<SuggestionInfo> getAllSuggestions() {
		return allSuggestions;
	}

	/**
	 * One suggested place: its name (key), city, district and position (pt, null if unknown).
	 */
	public static class SuggestionInfo {
		public String key;
		public String city;
		public String district;
		public LatLng pt;
	}
}
