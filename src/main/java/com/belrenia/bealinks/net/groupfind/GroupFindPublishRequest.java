/*
 * Publishes a new group find by posting to the configured publish URL, with the JSON body supplied
 * through setPurityJson and returned as the purityJson parameter; no id is needed, so the default
 * constructor is used.
 */
package com.belrenia.bealinks.net.groupfind;

import android.text.TextUtils;

import com.belrenia.bealinks.bean.groupFind.GroupFindBean;
import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 发布新活动
 */
public class GroupFindPublishRequest extends CachedListRequest<GroupFindBean>{

	private Map<String, String> params;

	@Override
	protected String getUrl() {
		
		return AppUtils.getApp().getConfig().groupFindPublishUrl ;
	}

	@Override
	protected HttpRequest.HttpMethod getMethod() {
		return HttpRequest.HttpMethod.POST;
	}
	/**
	 * Each non-empty call replaces the whole map; empty or null json keeps the previous one.
	 */
	public void setPurityJson(String json){
		if(!TextUtils.isEmpty(json)){
			this.params = new HashMap<String, String>();
			this.params.put("purityJson", json);
		}
	}

	@Override
	protected Map<String, String> getParams() {
		return this.params;
	}

}
