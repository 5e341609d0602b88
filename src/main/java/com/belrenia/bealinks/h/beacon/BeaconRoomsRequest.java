/*
 * Asks the config's beaconRoomsUrl, by POST, for the MucRoom list tied to the beacons given at
 * construction. getParams serializes those beacons with fastjson into the purityJson field each
 * time it is called, so the list is read at send time rather than copied up front.
 */
package com.belrenia.bealinks.h.beacon;

import com.alibaba.fastjson.JSON;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.bean.message.MucRoom;
import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeaconRoomsRequest extends CachedListRequest<List<MucRoom>> {

    private List<BeaconInfo> beacons;

    public BeaconRoomsRequest(List<BeaconInfo> beacons) {
        this.beacons = beacons;
    }

    @Override
    protected String getUrl() {
        return AppUtils.getApp().getConfig().beaconRoomsUrl;
    }

    @Override
    protected Map<String, String> getParams() {
        // A null or empty list sends no parameter map at all, returning null instead of a
        // purityJson holding an empty array.
        if (beacons == null || beacons.size() == 0) {
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("purityJson", JSON.toJSONString(beacons));
        return map;
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    /**
     * Overridden with an empty body so errors from this lookup produce no error display.
     */
    @Override
    protected void showError(int msgId, String msg) {
    }
}
