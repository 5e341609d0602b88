/*
 * Builds a POST to the config's beaconsUrl whose form carries one field, purityJson, holding a
 * JSON string the caller sets before sending; the reply is typed as a String.
 */
package com.belrenia.bealinks.h.beacon;

import android.text.TextUtils;

import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.HashMap;
import java.util.Map;

public class BeaconBindRequest extends CachedListRequest<String> {

    private Map<String, String> params;

    @Override
    protected String getUrl() {
        return AppUtils.getApp().getConfig().beaconsUrl;
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    public void setPurityJson(String purityJson) {
        // Each call replaces the map, so a blank argument leaves an empty map rather than the
        // value from an earlier call.
        params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(purityJson)) {
            params.put("purityJson", purityJson);
        }
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
