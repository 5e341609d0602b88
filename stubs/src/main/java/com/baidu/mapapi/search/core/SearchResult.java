// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served and needs native code: the base of
// every search result, with its error code.
package com.baidu.mapapi.search.core;

public class SearchResult {

	public ERRORNO error;

	public enum ERRORNO {
		NO_ERROR,
		RESULT_NOT_FOUND,
		AMBIGUOUS_KEYWORD
	}
}
