/*
 * Searches events with a GET on the API root plus "parties/search", typed as a list of EventBean,
 * passing the search text set through setContent as the content parameter.
 */
package com.belrenia.bealinks.request.search;

import com.belrenia.bealinks.bean.event.EventBean;
import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索活动
 */
public class EventSearchRequest extends CachedListRequest<List<EventBean>> {
	private Map<String, String> params;

	@Override
	protected String getUrl() {
		return AppUtils.getApp().getConfig().apiUrl + "parties/search";
	}

	@Override
	protected HttpRequest.HttpMethod getMethod() {
		return HttpRequest.HttpMethod.GET;
	}

	/**
	 * Each call replaces the map; without any call getParams returns null.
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
