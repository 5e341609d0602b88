/*
 * A parameterless GET to the config's userBeaconsUrl, typed to return a list of BeaconForUser; the
 * address is read from the app config on every call.
 */
package com.belrenia.bealinks.h.beacon;

import com.belrenia.bealinks.bean.device.BeaconForUser;
import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

public class UserBeaconListRequest extends CachedListRequest<List<BeaconForUser>> {
    @Override
    protected String getUrl() {
        return AppUtils.getApp().getConfig().userBeaconsUrl;
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.GET;
    }
}
