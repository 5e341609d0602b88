/*
 * Volley error callback that sets the download activity's userInfoState to 1 and then calls
 * finishIfAllLoaded.
 */
package com.belrenia.bealinks.ui.account;

import com.android.volley.VolleyError;

class VolleyErrorListener implements
		com.android.volley.Response.ErrorListener {
	final DataDownloadActivity activity;

	VolleyErrorListener(DataDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.userInfoState = 1;
		activity.finishIfAllLoaded();
	}
}
