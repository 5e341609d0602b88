/*
 * Fetches every group find the user takes part in, as a list of GroupFindBean, with a
 * parameterless GET on the configured group-find base plus "my_attendees".
 */
package com.belrenia.bealinks.net.groupfind;

import com.belrenia.bealinks.bean.groupFind.GroupFindBean;
import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**获取用户所有的活动参与情况
 */
public class MyGroupFindAttendeesRequest extends CachedListRequest<List<GroupFindBean>> {

	@Override
	protected String getUrl() {
		return AppUtils.getApp().getConfig().groupFindBaseUrl+"my_attendees";
	}

	@Override
	protected HttpRequest.HttpMethod getMethod() {
		return HttpRequest.HttpMethod.GET;
	}

}
