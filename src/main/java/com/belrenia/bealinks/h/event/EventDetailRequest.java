/*
 * Fetches one event as an EventBean by GET from eventsUrl + "/" + eventId. It extends
 * CachedRequest rather than CachedListRequest, and the flag given at construction decides whether
 * errors reach the inherited showError.
 */
package com.belrenia.bealinks.h.event;

import com.belrenia.bealinks.bean.event.EventBean;
import com.belrenia.bealinks.http.CachedRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class EventDetailRequest extends CachedRequest<EventBean> {

    private String eventId;
    private boolean showError;

    public EventDetailRequest(String eventId, boolean showError) {
        this.eventId = eventId;
        this.showError = showError;
    }

    @Override
    protected String getUrl() {
        return AppUtils.getApp().getConfig().eventsUrl + "/" + eventId;
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected void showError(int msgId, String msg) {
        // When showError is false, the message id and text are dropped here.
        if (showError) {
            super.showError(msgId, msg);
        }
    }
}
