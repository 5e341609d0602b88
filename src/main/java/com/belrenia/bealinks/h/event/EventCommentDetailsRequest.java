/*
 * Reads an event's comments by GET from commentListUrl + eventId + "/comments?", and takes its
 * parameters unchanged from the superclass.
 */
package com.belrenia.bealinks.h.event;

import com.belrenia.bealinks.bean.event.EventCommentDetailsBean;
import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.Map;

public class EventCommentDetailsRequest extends CachedListRequest<EventCommentDetailsBean> {
    private String eventId;

    public EventCommentDetailsRequest(String eventId) {
        this.eventId = eventId;
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getUrl() {

        // The address ends in a literal question mark; event "9" yields commentListUrl +
        // "9/comments?".
        return AppUtils.getApp().getConfig().commentListUrl + eventId
                + "/comments" + "?";
    }


    @Override
    protected Map<String, String> getParams() {
        return super.getParams();
    }
}
