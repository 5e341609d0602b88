/*
 * Queries beacons with a GET to the config's beaconQueryUrl, sending the caller's beacon JSON as
 * the beacons parameter and reading a list of BeaconInfo back.
 */
package com.belrenia.bealinks.h.beacon;

import android.text.TextUtils;

import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeaconListRequest extends CachedListRequest<List<BeaconInfo>> {

    private Map<String, String> params;

    @Override
    protected String getUrl() {
        return AppUtils.getApp().getConfig().beaconQueryUrl;
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    public void setBeacons(String beaconJson) {
        // A fresh map on every call: an empty or null argument yields an empty map, and before the
        // first call getParams returns null.
        params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(beaconJson)) {
            params.put("beacons", beaconJson);
        }
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    /**
     * The empty body discards the message id and text, so failures of this query produce no error
     * display here.
     */
    @Override
    protected void showError(int msgId,String msg) {
    }
}
