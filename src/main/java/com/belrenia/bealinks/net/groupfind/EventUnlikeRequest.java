/*
 * Removes a like with a DELETE whose URL is the configured unlike base, the event id, "/like/" and
 * the user id; a null id is concatenated as the text "null".
 */
package com.belrenia.bealinks.net.groupfind;

import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest;

public class EventUnlikeRequest extends CachedListRequest<String> {

	private String eventId;
	private String userId;

	public EventUnlikeRequest(String eventId, String userId) {
		super();
		this.eventId = eventId;
		this.userId = userId;
	}

	@Override
	protected String getUrl() {
		return AppUtils.getApp().getConfig().unlikeBaseUrl + eventId + "/like/" + userId;
	}

	@Override
	protected HttpRequest.HttpMethod getMethod() {
		return HttpRequest.HttpMethod.DELETE;
	}

}
