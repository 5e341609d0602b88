/*
 * Publishes a new event with a POST to the config's eventsUrl, the base that EventDetailRequest
 * extends with an id; the event JSON goes in purityJson and the reply is read as an
 * EventIssuanceBean.
 */
package com.belrenia.bealinks.h.event;

import android.text.TextUtils;

import com.belrenia.bealinks.bean.event.EventIssuanceBean;
import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.HashMap;
import java.util.Map;

public class EventIssueRequest extends CachedListRequest<EventIssuanceBean> {

    private Map<String, String> params;

    @Override
    protected String getUrl() {
        return AppUtils.getApp().getConfig().eventsUrl;
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    public void setPurityJson(String purityJson) {
        // Only non-blank input replaces params; otherwise the earlier map, or null, is what gets
        // sent.
        if (!TextUtils.isEmpty(purityJson)) {
            params = new HashMap<String, String>();
            params.put("purityJson", purityJson);
        }
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
