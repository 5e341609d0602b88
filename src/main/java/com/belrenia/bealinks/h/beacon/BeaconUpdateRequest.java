/*
 * Replaces the beacons of one event with a PUT whose path is eventBeaconsUrl, then the event id,
 * then "/beacons"; event "42" gives eventBeaconsUrl + "42/beacons". The caller's JSON goes in the
 * purityJson field.
 */
package com.belrenia.bealinks.h.beacon;

import android.text.TextUtils;

import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.HashMap;
import java.util.Map;

public class BeaconUpdateRequest extends CachedListRequest<String> {

    private String eventId;
    private Map<String, String> params;

    public BeaconUpdateRequest(String eventId) {
        this.eventId = eventId;
    }

    @Override
    protected String getUrl() {
        // No separator is inserted before eventId, so any slash before the id has to come from
        // eventBeaconsUrl itself.
        return AppUtils.getApp().getConfig().eventBeaconsUrl + eventId + "/beacons";
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.PUT;
    }

    public void setPurityJson(String purityJson) {
        // A blank argument ends with an empty map; a non-blank one ends with a map holding only
        // purityJson.
        params = new HashMap<String, String>();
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
