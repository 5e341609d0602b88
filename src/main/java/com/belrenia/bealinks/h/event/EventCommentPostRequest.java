/*
 * Posts a new comment to baseUrl + "parties/" + partyId + "/comments", with the comment JSON in
 * the purityJson field and the reply read as a String. setPurityJson has to be called first,
 * because getParams returns only what it stored.
 */
package com.belrenia.bealinks.h.event;

import android.text.TextUtils;

import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.HashMap;
import java.util.Map;

public class EventCommentPostRequest extends CachedListRequest<String> {

    private Map<String, String> params;
    private String partyId;

    public EventCommentPostRequest(String partyId) {
        this.partyId = partyId;
    }

    @Override
    protected String getUrl() {
        return AppUtils.getApp().getConfig().baseUrl + "parties/" + partyId + "/comments";
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    public void setPurityJson(String purityJson) {
        // A blank argument keeps the earlier map, or null if nothing was ever set.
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
