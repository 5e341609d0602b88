// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served and needs native code: receives
// the answers of a SuggestionSearch.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {

	void onGetSuggestionResult(SuggestionResult result);
}
