/*
 * Searches group finds with a GET on the API root plus "group_find/search", returning a list of
 * GroupFindBean and taking its query from setContent as the content parameter.
 */
package com.belrenia.bealinks.request.search;

import com.belrenia.bealinks.bean.groupFind.GroupFindBean;
import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动搜索
 */
public class GroupFindSearchRequest extends
		CachedListRequest<List<GroupFindBean>> {
	private Map<String, String> params;

	@Override
	protected String getUrl() {
		return AppUtils.getApp().getConfig().apiUrl + "group_find/search";
	}

	@Override
	protected HttpRequest.HttpMethod getMethod() {
		return HttpRequest.HttpMethod.GET;
	}

	/**
	 * A new map per call means only the latest content is sent; before any call params is null.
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
