/*
 * Searches users with a GET on the API root plus "users/search", typed as a list of SearchUser,
 * with the query from setContent sent as the content parameter.
 */
package com.belrenia.bealinks.request.search;

import com.belrenia.bealinks.bean.search.SearchUser;
import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索用户
 */
public class UserSearchRequest extends CachedListRequest<List<SearchUser>> {
	private Map<String, String> params;

	@Override
	protected String getUrl() {
		return AppUtils.getApp().getConfig().apiUrl + "users/search";
	}

	@Override
	protected HttpRequest.HttpMethod getMethod() {
		return HttpRequest.HttpMethod.GET;
	}

	/**
	 * Calling again discards the previous query; with no call at all getParams returns null.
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
