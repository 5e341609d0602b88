/*
 * Fetches all reports linked to one group find with a GET on the configured group-find base plus
 * the id and "/reports", typed as a list of GroupFindReportInfo.
 */
package com.belrenia.bealinks.net.groupfind;

import com.belrenia.bealinks.bean.groupFind.GroupFindReportInfo;
import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 获取一个活动的所有关联
 */
public class GroupFindReportsRequest extends CachedListRequest<List<GroupFindReportInfo>>{

	private String groupFindId;

	public GroupFindReportsRequest(String groupFindId) {
		super();
		this.groupFindId = groupFindId;
	}

	@Override
	protected String getUrl() {
		return AppUtils.getApp().getConfig().groupFindBaseUrl + groupFindId +"/reports";
		
	}

	@Override
	protected HttpRequest.HttpMethod getMethod() {
		return HttpRequest.HttpMethod.GET;
	}

}
