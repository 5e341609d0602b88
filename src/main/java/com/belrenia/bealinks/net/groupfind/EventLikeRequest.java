/*
 * Marks one event as liked with a PUT to the configured like base plus the event id and "/like";
 * the request carries no parameters of its own.
 */
package com.belrenia.bealinks.net.groupfind;

import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest;

public class EventLikeRequest extends CachedListRequest<String> {

	private String eventId;

	public EventLikeRequest(String eventId) {
		super();
		this.eventId = eventId;
	}

	@Override
	protected String getUrl() {
		return AppUtils.getApp().getConfig().likeBaseUrl + eventId + "/like";
	}

	@Override
	protected HttpRequest.HttpMethod getMethod() {
		return HttpRequest.HttpMethod.PUT;
	}

}
