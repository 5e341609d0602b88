/*
 * Loads the details of one group find with a GET on the configured detail URL followed directly by
 * the id, with no separator added, and types the reply as a GroupFindBean.
 */
package com.belrenia.bealinks.net.groupfind;

import com.belrenia.bealinks.bean.groupFind.GroupFindBean;
import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 获取一个活动的详细信息
 */
public class GroupFindDetailRequest extends CachedListRequest<GroupFindBean>{

	private String groupFindId;

	public GroupFindDetailRequest(String groupFindId) {
		super();
		this.groupFindId = groupFindId;
	}



	@Override
	protected String getUrl() {
		// Logs the full URL each time the URL is built.
		AppLogger.debug("GroupFindDetailsProtocol------------>"+ AppUtils.getApp().getConfig().groupFindDetailUrl +groupFindId);
		// The id is appended as is, so the configured detail URL must already end with whatever
		// separator the path needs.
		return AppUtils.getApp().getConfig().groupFindDetailUrl +  groupFindId;
	}

	@Override
	protected HttpRequest.HttpMethod getMethod() {
		return HttpRequest.HttpMethod.GET;
	}

}
