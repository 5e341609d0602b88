/*
 * A Volley string request for the data-download screen. Its getParams supplies a fixed map of four
 * entries: the app's cachePath value under access_token, and the flag "1" for each of allowAtt,
 * allowGreet and friendsVerify.
 */
package com.belrenia.bealinks.ui.account;

import com.belrenia.bealinks.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

 class DataDownloadRequest extends
		com.android.volley.toolbox.StringRequest {
	/**
	 * Kept from the constructor; the request code below never reads it.
	 */
	final DataDownloadActivity activity;

	DataDownloadRequest(DataDownloadActivity activity, String url,
			com.android.volley.Response.Listener listener,
			com.android.volley.Response.ErrorListener errorListener) {
		super(url, listener, errorListener);
		this.activity = activity;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", AppUtils.getApp().cachePath);
		map.put("allowAtt", String.valueOf(1));
		map.put("allowGreet", String.valueOf(1));
		map.put("friendsVerify", String.valueOf(1));
		return map;
	}
}
