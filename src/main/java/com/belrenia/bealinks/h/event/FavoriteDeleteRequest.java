/*
 * Removes a favorite with a DELETE to baseUrl + "favorites/" + favoriteId, so id "8" targets
 * baseUrl + "favorites/8"; the reply is typed as a String.
 */
package com.belrenia.bealinks.h.event;

import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class FavoriteDeleteRequest extends CachedListRequest<String> {

    private String ownerId;
    private String favoriteId;

    public FavoriteDeleteRequest(String ownerId, String favoriteId) {
        this.ownerId = ownerId;
        this.favoriteId = favoriteId;
    }

    @Override
    protected String getUrl() {
        return AppUtils.getApp().getConfig().baseUrl + "favorites/" + favoriteId;
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.DELETE;
    }
}
