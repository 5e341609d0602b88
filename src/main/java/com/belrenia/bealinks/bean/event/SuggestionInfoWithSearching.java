/*
 * Pairs a Baidu map search suggestion with a search string.
 */
package com.belrenia.bealinks.bean.event;

import com.baidu.mapapi.search.sug.SuggestionResult;

public class SuggestionInfoWithSearching {
	public SuggestionResult.SuggestionInfo mSuggestionInfo;
	public String mSearching;
}
