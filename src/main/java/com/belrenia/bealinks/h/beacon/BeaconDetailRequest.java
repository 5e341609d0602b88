/*
 * Describes a GET to the config's beaconDetailUrl that adds no parameters of its own and is typed
 * to return a single BeaconInfo rather than a list.
 */
package com.belrenia.bealinks.h.beacon;

import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class BeaconDetailRequest extends CachedListRequest<BeaconInfo> {

    @Override
    protected String getUrl() {
        return AppUtils.getApp().getConfig().beaconDetailUrl;
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.GET;
    }
}
