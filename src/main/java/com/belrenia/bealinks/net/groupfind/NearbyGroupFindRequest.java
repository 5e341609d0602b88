/*
 * Searches for group finds near the device with a GET on the configured nearby URL, typed as a
 * list of GroupFindBean, using the position that the app's location helper holds.
 */
package com.belrenia.bealinks.net.groupfind;

import com.belrenia.bealinks.bean.groupFind.GroupFindBean;
import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索发现结果
 */
public class NearbyGroupFindRequest extends CachedListRequest<List<GroupFindBean>> {

	
	@Override
	protected String getUrl() {
		return AppUtils.getApp().getConfig().nearbyGroupFindUrl;
		
	}

	@Override
	protected HttpRequest.HttpMethod getMethod() {
		return HttpRequest.HttpMethod.GET;
	}
	
	@Override
	protected Map<String, String> getParams() {
		 // Latitude and longitude are read each time getParams is called, not when the request is
		 // constructed, so they reflect the position at that moment.
		 Map<String,String> params = new HashMap<String,String>();
		 params.put("latitude", String.valueOf(AppUtils.getApp().getLocationHelper().getLatitude()));
		 params.put("longitude", String.valueOf(AppUtils.getApp().getLocationHelper().getLongitude()));
		return params;
	}


}
