/*
 * Loads the attendee details of one event with a GET to applyDetailsUrl + eventId + "/attendees",
 * reading the reply as an EventApplyDetailsBean.
 */
package com.belrenia.bealinks.h.event;

import com.belrenia.bealinks.bean.event.EventApplyDetailsBean;
import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.Map;

public class EventApplyDetailsRequest extends CachedListRequest<EventApplyDetailsBean> {
    private String eventId;

    public EventApplyDetailsRequest(String eventId) {
        this.eventId = eventId;
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getUrl() {

        return AppUtils.getApp().getConfig().applyDetailsUrl + eventId + "/attendees";
    }


    /**
     * Delegates to the inherited parameters unchanged, so this request adds no query fields of its
     * own.
     */
    @Override
    protected Map<String, String> getParams() {
        return super.getParams();
    }


}
