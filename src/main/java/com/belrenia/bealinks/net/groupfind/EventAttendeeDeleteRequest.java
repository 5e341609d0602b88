/*
 * Sends a DELETE for one attendee of one event, building the URL from the configured delete base,
 * the event id, "/attendees/" and then the attendee id; no parameters are set here.
 */
package com.belrenia.bealinks.net.groupfind;

import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 删除一个活动参与人信息
 */
public class EventAttendeeDeleteRequest extends CachedListRequest<String> {

	private String eventId;
	private String attendeeId;

	public EventAttendeeDeleteRequest(String eventId, String attendeeId) {
		super();
		this.eventId = eventId;
		this.attendeeId = attendeeId;
	}

	@Override
	protected String getUrl() {

		return AppUtils.getApp().getConfig().deleteAttendeeBaseUrl + eventId + "/attendees/" + attendeeId;
	}

	@Override
	protected HttpRequest.HttpMethod getMethod() {
		return HttpRequest.HttpMethod.DELETE;
	}

}
