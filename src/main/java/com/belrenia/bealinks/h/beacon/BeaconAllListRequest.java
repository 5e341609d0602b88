/*
 * Describes a parameterless GET to the config's beaconsUrl, read from the app config on each call,
 * with the reply typed as a list of BeaconInfo.
 */
package com.belrenia.bealinks.h.beacon;

import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

public class BeaconAllListRequest extends CachedListRequest<List<BeaconInfo>> {

    @Override
    protected String getUrl() {
        return AppUtils.getApp().getConfig().beaconsUrl;
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.GET;
    }
}
