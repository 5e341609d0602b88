/*
 * Finds events near the device by GET to nearbyEventsUrl, building the query from the location
 * helper's latitude and longitude plus the fixed category "all".
 */
package com.belrenia.bealinks.h.event;

import android.text.TextUtils;

import com.belrenia.bealinks.bean.event.EventBean;
import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearbyEventsRequest extends CachedListRequest<List<EventBean>> {

    private String distance;

    @Override
    protected String getUrl() {
        return AppUtils.getApp().getConfig().nearbyEventsUrl;
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected Map<String, String> getParams() {
        // A fresh map per call, so the coordinates are read when getParams runs, not when the
        // request is created; distance is added only when it is non-blank.
        Map<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(distance)) {
            map.put("distance", distance);
        }
        map.put("latitude", String.valueOf(AppUtils.getApp().getLocationHelper().getLatitude()));
        map.put("longitude", String.valueOf(AppUtils.getApp().getLocationHelper().getLongitude()));
        map.put("category", "all");
        return map;
    }

    /**
     * The empty body discards error messages, so a failed nearby lookup produces no error display.
     */
    @Override
    protected void showError(int msgId, String msg) {
    }
}
