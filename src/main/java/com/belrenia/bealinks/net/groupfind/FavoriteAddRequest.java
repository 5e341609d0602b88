/*
 * Adds a favorite with a POST to the API root plus "favorites"; the constructor fills a
 * FavoriteBean with category 1 and the given id, and getParams serializes it with fastjson into
 * the purityJson parameter.
 */
package com.belrenia.bealinks.net.groupfind;

import com.alibaba.fastjson.JSON;
import com.belrenia.bealinks.bean.FavoriteBean;
import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/** 收藏活动 */
public class FavoriteAddRequest extends CachedListRequest<Integer> {

	private FavoriteBean favorite = new FavoriteBean();

	public FavoriteAddRequest(String group_find_id) {
		super();
		this.favorite.category = 1;
		this.favorite.object_id = group_find_id;
	}

	@Override
	protected String getUrl() {
		return AppUtils.getApp().getConfig().apiUrl + "favorites";
	}

	@Override
	protected Map<String, String> getParams() {
		// A new map and a fresh JSON string are built on every call, so the body always reflects
		// the bean's current fields.
		Map<String, String> params = new HashMap<String, String>();
		params.put("purityJson", JSON.toJSONString(favorite));
		return params;
	}

	@Override
	protected HttpRequest.HttpMethod getMethod() {
		return HttpRequest.HttpMethod.POST;
	}

}
