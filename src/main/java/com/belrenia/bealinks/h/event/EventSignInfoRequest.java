/*
 * Loads the sign-in records of one event by GET from signUrl + eventId + "/signs", the same base
 * EventSignInRequest uses, and reads them as a list of SignInfoBean.
 */
package com.belrenia.bealinks.h.event;

import com.belrenia.bealinks.bean.event.SignInfoBean;
import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

public class EventSignInfoRequest extends CachedListRequest<List<SignInfoBean>> {

    private String eventId;

    public EventSignInfoRequest(String eventId) {
        this.eventId = eventId;
    }

    @Override
    protected String getUrl() {
        return AppUtils.getApp().getConfig().signUrl + eventId + "/signs";
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.GET;
    }

}
