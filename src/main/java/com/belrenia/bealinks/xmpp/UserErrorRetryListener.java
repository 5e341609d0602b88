package com.belrenia.bealinks.xmpp;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belrenia.bealinks.util.AppUtils;

/**
 * Handles a failed user request by fetching the room for the same user again 300 seconds later,
 * on the main thread, without blocking it in between.
 */
class UserErrorRetryListener implements Response.ErrorListener, Runnable {
	final XmppMessageProcessor owner;
	final String userId;

	UserErrorRetryListener(XmppMessageProcessor owner, String userId) {
		this.owner = owner;
		this.userId = userId;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// wait five minutes before trying again
		AppUtils.postDelayed2(this, 300*1000);
	}

	@Override
	public void run() {
		owner.fetchRoom(userId);
	}
}
