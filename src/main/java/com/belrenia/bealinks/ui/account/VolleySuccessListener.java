/*
 * Volley success callback that ignores the response body, sets userInfoState to 2 and calls
 * finishIfAllLoaded on the download activity.
 */
package com.belrenia.bealinks.ui.account;

 class VolleySuccessListener implements
		com.android.volley.Response.Listener<String> {
	final DataDownloadActivity activity;

	VolleySuccessListener(DataDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		activity.userInfoState = 2;
		activity.finishIfAllLoaded();
	}
}
