/*
 * Posts an application to one event: the URL is the configured apply base plus the event id and
 * "/attendees", and the body, if any, is the JSON given to setPurityJson under the key purityJson.
 */
package com.belrenia.bealinks.net.groupfind;

import android.text.TextUtils;

import com.belrenia.bealinks.bean.event.EventBindBeaconBean;
import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 向一个活动发起报名
 */
public class EventApplyRequest extends CachedListRequest<EventBindBeaconBean>{
	
	private Map<String, String> params;
	private String eventId;
	
	public EventApplyRequest(String eventId) {
		super();
		this.eventId = eventId;
	}

	@Override
	protected String getUrl() {
		AppLogger.debug("");
		return  AppUtils.getApp().getConfig().applyBaseUrl + eventId + "/attendees";
	}

	@Override
	protected HttpRequest.HttpMethod getMethod() {
		return HttpRequest.HttpMethod.POST;
	}
	/**
	 * Null or empty json is ignored, leaving params null or as set by an earlier call.
	 */
	public void setPurityJson(String json) {
		if (!TextUtils.isEmpty(json)) {
			this.params = new HashMap<String, String>();
			this.params.put("purityJson", json);
		}
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

}
