/*
 * Fetches the attendees of one event with a GET on the configured attendees base plus the event id
 * and "/attendees", typed as a single EventApplyDetailsBean rather than a list.
 */
package com.belrenia.bealinks.net.groupfind;

import com.belrenia.bealinks.bean.event.EventApplyDetailsBean;
import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 获取一个活动的参与人信息
 */
public class EventAttendeesRequest extends CachedListRequest<EventApplyDetailsBean>{

	private String eventId;
	public EventAttendeesRequest(String eventId) {
		super();
		this.eventId = eventId;
	}

	@Override
	protected String getUrl() {
		return AppUtils.getApp().getConfig().attendeesBaseUrl + eventId + "/attendees";
	}

	@Override
	protected HttpRequest.HttpMethod getMethod() {
		return HttpRequest.HttpMethod.GET;
	}

}
