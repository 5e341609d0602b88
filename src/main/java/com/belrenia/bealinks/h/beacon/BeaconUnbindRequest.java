/*
 * Removes beacons with a DELETE to the config's beaconsUrl, the same address the bind and
 * full-list requests use; the string set through setBeacons travels as the beacons parameter and
 * is also written to the debug log.
 */
package com.belrenia.bealinks.h.beacon;

import android.text.TextUtils;

import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.HashMap;
import java.util.Map;

public class BeaconUnbindRequest extends CachedListRequest<String> {

    private Map<String, String> params;

    @Override
    protected String getUrl() {
        return AppUtils.getApp().getConfig().beaconsUrl;
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.DELETE;
    }

    public void setBeacons(String beacons) {
        // Replaced on each call; a blank argument leaves an empty map and logs nothing.
        params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(beacons)) {
            params.put("beacons", beacons);
            AppLogger.debug("delete-->" + beacons);
        }
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
