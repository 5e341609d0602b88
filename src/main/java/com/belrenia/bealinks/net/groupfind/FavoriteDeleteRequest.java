/*
 * Deletes a favorite with a DELETE to the API root plus "favorites/" and the favorite id, through
 * GenericRequest instead of the CachedListRequest base that the neighbouring requests use.
 */
package com.belrenia.bealinks.net.groupfind;

import com.belrenia.bealinks.h.base.GenericRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest;

public class FavoriteDeleteRequest extends GenericRequest<String> {

	private String category;
	private String favoriteId;

	public FavoriteDeleteRequest(String category, String favoriteId) {
		super();
		this.category = category;
		this.favoriteId = favoriteId;
	}

	@Override
	protected String getUrl() {
		return AppUtils.getApp().getConfig().apiUrl + "favorites/" + favoriteId;
	}

	@Override
	protected HttpRequest.HttpMethod getMethod() {
		return HttpRequest.HttpMethod.DELETE;
	}

}
