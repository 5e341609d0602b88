/*
 * Requests a single BeaconInfo by GET from the fixed path /Beacon/get_wx_beacons under the
 * config's baseUrl, passing an optional id parameter set through setId.
 */
package com.belrenia.bealinks.h.beacon;

import android.text.TextUtils;

import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.HashMap;
import java.util.Map;

public class WxBeaconRequest extends CachedListRequest<BeaconInfo> {

    private Map<String, String> params;

    @Override
    protected String getUrl() {
        return AppUtils.getApp().getConfig().baseUrl + "/Beacon/get_wx_beacons";
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    public void setId(String id) {
        // A new map per call; an empty or null id sends an empty map, and without any call
        // getParams returns null.
        params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
