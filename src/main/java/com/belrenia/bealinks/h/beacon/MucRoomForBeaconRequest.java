/*
 * Creates a chat room for beacons with a POST to the config's beaconRoomCreateUrl, carrying the
 * caller's JSON as purityJson and reading the reply as a MucRoomForBeaconResult. setPurityJson has
 * to run before the request is sent, since getParams only returns the map that method fills.
 */
package com.belrenia.bealinks.h.beacon;

import android.text.TextUtils;

import com.belrenia.bealinks.bean.message.MucRoomForBeaconResult;
import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.HashMap;
import java.util.Map;

public class MucRoomForBeaconRequest extends CachedListRequest<MucRoomForBeaconResult> {

    private Map<String, String> params;

    @Override
    protected String getUrl() {
        return AppUtils.getApp().getConfig().beaconRoomCreateUrl;
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    public void setPurityJson(String purityJson) {
        // Each call starts a new map; only a non-blank argument is stored and written to the debug
        // log.
        params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(purityJson)) {
            params.put("purityJson", purityJson);
            AppLogger.debug("NFroomCreateProtocol-->" + purityJson);
        }
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }


}
