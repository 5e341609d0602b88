/*
 * Updates a published group find with a PUT to the configured update URL followed directly by the
 * id; the caller supplies the whole parameter map through setParams before the request runs.
 */
package com.belrenia.bealinks.net.groupfind;

import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

/**
 * 更新已发布的活动
 */
public class GroupFindUpdateRequest extends CachedListRequest<String>{

	private Map<String, String> params;
	private String groupFindId;
	
	public GroupFindUpdateRequest(String groupFindId) {
		super();
		this.groupFindId = groupFindId;
	}

	@Override
	protected String getUrl() {
		return AppUtils.getApp().getConfig().groupFindUpdateUrl +  groupFindId;
		
	}

	@Override
	protected HttpRequest.HttpMethod getMethod() {
		return HttpRequest.HttpMethod.PUT;
	}
	
	/**
	 * The map is kept by reference, not copied, so edits the caller makes afterwards reach
	 * getParams.
	 */
	public  void  setParams(Map<String, String> params) {
		this.params = params;
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

}
