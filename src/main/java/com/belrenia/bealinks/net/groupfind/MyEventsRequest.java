/*
 * Lists the current user's events as MyEventBean items with a GET whose URL is chosen by the type
 * given to the constructor, and logs the chosen URL each time it is built.
 */
package com.belrenia.bealinks.net.groupfind;

import com.belrenia.bealinks.bean.event.MyEventBean;
import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;
import java.util.Map;

/**
 * 获取我发布的、报名的或收藏的活动
 */
public class MyEventsRequest extends CachedListRequest<List<MyEventBean>> {

	private String url;
	private int type;

	public MyEventsRequest(int type) {
		super();
		this.type = type;
	}

	@Override
	protected String getUrl() {
		// Type 0 selects my_publishing, 1 my_registered and 2 the favorites list; any other type
		// leaves url as it was, which is null on the first call.
		switch (type) {
		case 0:
			url = AppUtils.getApp().getConfig().publishingBaseUrl + "my_publishing";
			break;
		case 1:
			url = AppUtils.getApp().getConfig().registeredBaseUrl + "my_registered";
			break;

		case 2:
			url = AppUtils.getApp().getConfig().apiUrl + "favorites";
			break;

		default:
			break;
		}

		AppLogger.debug("url->=" + url);

		return url;
	}

	@Override
	protected HttpRequest.HttpMethod getMethod() {
		return HttpRequest.HttpMethod.GET;
	}

	@Override
	protected Map<String, String> getParams() {
		return super.getParams();
	}

}
