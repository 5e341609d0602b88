/*
 * Registers for an event with a POST to applyUrl + eventId + "/attendees", sending the caller's
 * JSON as purityJson and reading the reply as an EventBindBeaconBean.
 */
package com.belrenia.bealinks.h.event;

import android.text.TextUtils;

import com.belrenia.bealinks.bean.event.EventBindBeaconBean;
import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.HashMap;
import java.util.Map;

public class EventBindBeaconRequest extends CachedListRequest<EventBindBeaconBean> {

    private String eventId;

    private Map<String, String> params;

    public EventBindBeaconRequest(String eventId) {
        this.eventId = eventId;
    }

    @Override
    protected String getUrl() {
        return AppUtils.getApp().getConfig().applyUrl + eventId + "/attendees";
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    public void setPurityJson(String purityJson) {
        // A blank argument leaves params untouched: null if never set, otherwise the earlier map
        // with its old purityJson, which is then sent again.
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
