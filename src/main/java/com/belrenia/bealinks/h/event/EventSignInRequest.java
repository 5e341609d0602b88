/*
 * Signs in to an event with a PUT to signUrl + eventId + "/signin"; the boolean given at
 * construction decides whether failures are passed to the inherited showError or dropped.
 */
package com.belrenia.bealinks.h.event;

import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class EventSignInRequest extends CachedListRequest<String> {

    private String eventId;
    private boolean showError;

    public EventSignInRequest(String eventId, boolean showError) {
        this.eventId = eventId;
        this.showError = showError;
    }

    @Override
    protected String getUrl() {
        return AppUtils.getApp().getConfig().signUrl + eventId + "/signin";
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.PUT;
    }

    @Override
    protected void showError(int msgId, String msg) {
        if (showError) {
            super.showError(msgId, msg);
        }
    }
}
