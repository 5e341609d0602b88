/*
 * Runs a general search with a GET on the API root plus "search", typed as one SearchResult, and
 * sends the text from setContent as the content parameter.
 */
package com.belrenia.bealinks.request.search;

import com.belrenia.bealinks.bean.search.SearchResult;
import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/** 搜索 */
public class SearchRequest extends CachedListRequest<SearchResult> {
	private Map<String, String> params;

	@Override
	protected String getUrl() {
		return AppUtils.getApp().getConfig().apiUrl + "search";
	}

	@Override
	protected HttpRequest.HttpMethod getMethod() {
		return HttpRequest.HttpMethod.GET;
	}

	/**
	 * A null content is still stored, since HashMap accepts null values.
	 */
	public void setContent(String content) {
		params = new HashMap<String, String>();
		params.put("content", content);
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}
}
