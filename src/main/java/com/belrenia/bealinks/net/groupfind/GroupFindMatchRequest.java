/*
 * Posts a find association for one group find to the configured group-find base plus the id and
 * "/finded", sending the JSON from setPurityJson as the purityJson parameter.
 */
package com.belrenia.bealinks.net.groupfind;

import android.text.TextUtils;

import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 为一个活动提交发现关联
 */
public class GroupFindMatchRequest extends CachedListRequest<String> {

	private Map<String, String> params;
	private String groupFindId;

	public GroupFindMatchRequest(String groupFindId) {
		super();
		this.groupFindId = groupFindId;
	}

	@Override
	protected String getUrl() {
		return AppUtils.getApp().getConfig().groupFindBaseUrl + groupFindId+"/finded";
		
	}

	@Override
	protected HttpRequest.HttpMethod getMethod() {
		return HttpRequest.HttpMethod.POST;
	}
	
	/**
	 * Null or empty json is skipped, so getParams keeps returning null, or the map from an earlier
	 * call, and the POST goes out without that body.
	 */
	public void setPurityJson(String json) {
		if (!TextUtils.isEmpty(json)) {
			this.params = new HashMap<String, String>();
			this.params.put("purityJson", json);
		}
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}
	//不显示任何错误
	@Override
	protected void showError(int errorNo, String errorHtml) {
	}
	
	
}
